package co.evradex.azomwatch.bean;

/**
 * A server answer: its status (200 ok) and, for a login, the token.
 */
public class BaseEntity {
    private int status;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
