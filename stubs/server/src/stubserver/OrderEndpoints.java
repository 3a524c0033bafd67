/*
 * The backend stand-in's endpoints for order lists, actions, details, evaluation, refund (J29, J33-J38).
 */
package stubserver;

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(StubServer server) {
    }
}
