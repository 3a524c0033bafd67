/*
 * The backend stand-in's endpoints for mall home, lists, details, orders, shops (J43-J55).
 */
package stubserver;

final class MallEndpoints {
    private MallEndpoints() {
    }

    static void register(StubServer server) {
    }
}
