/*
 * Keeps MySQL connection settings in public fields that callers fill in before connect(), which
 * opens one JDBC connection on port 3306; execute() runs raw SQL on it and disconnect() closes it,
 * all printing SQL errors instead of throwing them.
 */
package me.Normerix.Guilds.MySQL;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL
{
  public String host;
  public String database;
  public String user;
  public String passwort;
  public Connection connect;
  
  public void connect()
  {
    try
    {
      this.connect = DriverManager.getConnection("jdbc:mysql://" + this.host + ":3306/" + this.database, this.user, this.passwort);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
  
  public void disconnect()
  {
    try
    {
      if (this.connect != null) {
        this.connect.close();
      }
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
  
  public void execute(String sql)
  {
    // Each call gets its own Statement, closed by try-with-resources, and any result is discarded.
    try (Statement st = this.connect.createStatement())
    {
      st.execute(sql);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
}
