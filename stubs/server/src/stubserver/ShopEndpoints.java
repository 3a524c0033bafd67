/*
 * The backend stand-in's endpoints for shop page, goods, cart, checkout and payment (J20-J28).
 */
package stubserver;

final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(StubServer server) {
    }
}
