/*
 * Reuses database connections: getConnection hands out an idle connection when there is one, or
 * opens a new one with the stored URI and credentials and records it in opened. returnConnection
 * makes a connection idle again, and close closes every recorded connection and empties both
 * collections. All three methods synchronize on the pool, so opened and idle are only changed
 * under its lock.
 */
package config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Hands out idle connections, opening a new one when none is idle.
 */
public class ConnectionPool {

    private final String uri;
    private final String user;
    private final String password;
    private final List<Connection> opened = new ArrayList<>();
    private final Deque<Connection> idle = new ArrayDeque<>();

    public ConnectionPool(String uri, String user, String password) {
        this.uri = uri;
        this.user = user;
        this.password = password;
    }

    public synchronized Connection getConnection() throws SQLException {
        if (!idle.isEmpty()) {
            // Push and pop both work at the head of the deque, so the connection returned last is
            // handed out first.
            return idle.pop();
        }
        Connection conn = DriverManager.getConnection(uri, user, password);
        opened.add(conn);
        return conn;
    }

    public synchronized void returnConnection(Connection conn) {
        idle.push(conn);
    }

    /**
     * Closes every connection the pool opened, handed out or idle.
     */
    public synchronized void close() throws SQLException {
        for (Connection conn : opened) {
            conn.close();
        }
        opened.clear();
        idle.clear();
    }
}
