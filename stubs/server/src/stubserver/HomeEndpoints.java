/*
 * The backend stand-in's endpoints for delivery home page, location, addresses, shop lists, search (J15-J19, J41).
 */
package stubserver;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StubServer server) {
    }
}
