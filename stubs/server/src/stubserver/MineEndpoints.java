/*
 * The backend stand-in's endpoints for mine tab, messages, balance (J39, J40, J42).
 */
package stubserver;

final class MineEndpoints {
    private MineEndpoints() {
    }

    static void register(StubServer server) {
    }
}
