/*
 * The backend stand-in's endpoints for the zhixuan tab, search, quick order (J30-J32).
 */
package stubserver;

final class ZhixuanEndpoints {
    private ZhixuanEndpoints() {
    }

    static void register(StubServer server) {
    }
}
