/*
 * Thread that, when run, destroys the RDBMS database if it holds a connection, then closes HSQLDB
 * databases, logging each step.
 */
package com.ib.nia.histdb;

import com.ib.jolt.util.log.LogWriter;

import org.hsqldb.DatabaseManager;

class ShutdownHook extends Thread {

  final RdbmsDatabase database;

  public ShutdownHook(RdbmsDatabase db, ThreadGroup threadGroup) {
    super(threadGroup, "NIA-DBSHUTDOWNHOOK");
    this.database = db;
  }

  @Override
  public void run() {

    if (RdbmsDatabase.getConnection(database) != null) {
      LogWriter.Info(this, "Interrupt NIA RDBMS connection");
      database.destroy();
    }

    // Runs whether or not a connection existed above.
    DatabaseManager.closeDatabases(4);
    LogWriter.Info(this, "HSQLDB connections are closed");
  }
}
