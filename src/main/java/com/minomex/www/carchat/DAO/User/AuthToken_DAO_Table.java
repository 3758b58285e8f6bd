/*
 * Maps the AuthToken_DAO model onto one SQLite table with an integer primary key `id` and a text
 * `data` column, so the model can be created, inserted, updated, deleted and read back. The column
 * properties feed the lookups and the primary-key clause, and the bind methods fill the positional
 * placeholders of the SQL strings returned at the end of the class. The order in which values are
 * bound must match the column order in those strings.
 */
package com.minomex.www.carchat.DAO.User;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AuthToken_DAO_Table extends ModelAdapter<AuthToken_DAO> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(AuthToken_DAO.class, "id");

  public static final Property<String> data = new Property<String>(AuthToken_DAO.class, "data");

  /**
   * Listed in the same order, id then data, that the insert and update statements bind their
   * values.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public AuthToken_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<AuthToken_DAO> getModelClass() {
    return AuthToken_DAO.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks, so "id" and "`id`" both resolve to the id property; any
    // other name, such as "token", reaches the default branch and throws.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`data`": {
        return data;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final AuthToken_DAO newInstance() {
    return new AuthToken_DAO();
  }

  @Override
  public final String getTableName() {
    return "`AuthToken_DAO`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AuthToken_DAO model) {
    values.put("`id`", model .id);
    values.put("`data`", model .data != null ?model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AuthToken_DAO model,
      int start) {
    // The start offset shifts both positions; with start 0, id goes to placeholder 1 and data to
    // placeholder 2, matching the two ? in getCompiledStatementQuery.
    statement.bindLong(1 + start, model .id);
    statement.bindStringOrNull(2 + start, model .data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AuthToken_DAO model) {
    // The update string has three placeholders (SET id, SET data, WHERE id), and both id slots get
    // the same value, so this statement rewrites a row in place and cannot move it to a new key.
    statement.bindLong(1, model .id);
    statement.bindStringOrNull(2, model .data);
    statement.bindLong(3, model .id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AuthToken_DAO model) {
    statement.bindLong(1, model .id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AuthToken_DAO model) {
    // Reads by unquoted column name; the OrDefault getters give a default value instead of failing
    // when a column is absent or null.
    model.id = cursor.getIntOrDefault("id");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(AuthToken_DAO model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's id; a count above zero means the row already exists.
    return SQLite.selectCountOf()
    .from(AuthToken_DAO.class)     .where(getPrimaryConditionClause(model))     .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AuthToken_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model .id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run against a database that already holds the table without raising
    // an error.
    return "CREATE TABLE IF NOT EXISTS `AuthToken_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `AuthToken_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `AuthToken_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `AuthToken_DAO` WHERE `id`=?";
  }
}
