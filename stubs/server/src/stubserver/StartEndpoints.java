/*
 * The backend stand-in's endpoints for privacy, app update, push binding, web pages, share (J03-J09).
 */
package stubserver;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubServer server) {
    }
}
