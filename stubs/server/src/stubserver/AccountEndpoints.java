/*
 * The backend stand-in's endpoints for login, WeChat binding, passwords, bound phone (J10-J14).
 */
package stubserver;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubServer server) {
    }
}
