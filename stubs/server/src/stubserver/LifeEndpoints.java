/*
 * The backend stand-in's endpoints for same-city posts and uni-app pages (J56-J58).
 */
package stubserver;

final class LifeEndpoints {
    private LifeEndpoints() {
    }

    static void register(StubServer server) {
    }
}
