package com.ib.nia.histdb;

import com.ib.jolt.util.log.LogWriter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The embedded relational database the historical volatility curves are kept in. It is opened
 * once, closed on destroy, and a shutdown hook closes it when the application exits.
 */
public class RdbmsDatabase {
  private final String url;
  private final String user;
  private final String password;
  private volatile Connection connection;

  /**
   * @param url the JDBC address of the database, e.g. "jdbc:hsqldb:file:/path/histdb"
   * @param user the database user
   * @param password the user's password
   */
  public RdbmsDatabase(String url, String user, String password) {
    this.url = url;
    this.user = user;
    this.password = password;
  }

  /** The open connection; null before open and after destroy. */
  static Connection getConnection(RdbmsDatabase database) {
    return database.connection;
  }

  /** Opens the connection once and registers the hook that closes it at exit. */
  public synchronized Connection open() throws SQLException {
    if (connection == null) {
      connection = DriverManager.getConnection(url, user, password);
      Runtime.getRuntime().addShutdownHook(new ShutdownHook(this, Thread.currentThread().getThreadGroup()));
      LogWriter.Info(this, "Opened NIA RDBMS", url);
    }
    return connection;
  }

  public boolean isOpen() {
    return connection != null;
  }

  /** Writes the database to disk and closes the connection; later calls do nothing. */
  public synchronized void destroy() {
    Connection current = connection;
    connection = null;
    if (current == null) {
      return;
    }
    try (Statement statement = current.createStatement()) {
      statement.execute("SHUTDOWN");
    } catch (SQLException e) {
      LogWriter.Warn(this, "NIA RDBMS shutdown failed", e.getMessage());
    }
    try {
      current.close();
    } catch (SQLException e) {
      LogWriter.Warn(this, "NIA RDBMS close failed", e.getMessage());
    }
  }

  @Override
  public String toString() {
    return "RdbmsDatabase[" + url + "]";
  }
}
