/*
 * Persists UserInfo_DAO objects in a SQLite table of an integer key `id` and a text `data` value.
 * Values pass from the model into positional statement parameters on insert, update and delete,
 * and come back out through loadFromCursor on reads. Rows are identified only by `id`, which both
 * the existence check and the update and delete filters use.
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

public final class UserInfo_DAO_Table extends ModelAdapter<UserInfo_DAO> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(UserInfo_DAO.class, "id");

  public static final Property<String> data = new Property<String>(UserInfo_DAO.class, "data");

  /**
   * The id-then-data order is the same one the insert and update statements rely on.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public UserInfo_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserInfo_DAO> getModelClass() {
    return UserInfo_DAO.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Quoting first means "id" becomes "`id`" and matches the first case; a name from another
    // table, such as "name", is rejected with an exception.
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
  public final UserInfo_DAO newInstance() {
    return new UserInfo_DAO();
  }

  @Override
  public final String getTableName() {
    return "`UserInfo_DAO`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, UserInfo_DAO model) {
    values.put("`id`", model .id);
    values.put("`data`", model .data != null ?model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, UserInfo_DAO model,
      int start) {
    // With start 0 the values land at placeholders 1 and 2; a caller batching several rows passes
    // a larger start to move past earlier parameters.
    statement.bindLong(1 + start, model .id);
    statement.bindStringOrNull(2 + start, model .data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, UserInfo_DAO model) {
    // Binds three parameters for SET id, SET data and WHERE id; reusing the model's id in both id
    // slots keeps the key unchanged.
    statement.bindLong(1, model .id);
    statement.bindStringOrNull(2, model .data);
    statement.bindLong(3, model .id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, UserInfo_DAO model) {
    // The delete string has one placeholder, the id, so at most the one row with that key is
    // removed.
    statement.bindLong(1, model .id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserInfo_DAO model) {
    model.id = cursor.getIntOrDefault("id");
    // A missing or null column gives the cursor's default instead of an exception, so a partial
    // row still loads.
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(UserInfo_DAO model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(UserInfo_DAO.class)     .where(getPrimaryConditionClause(model))     .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserInfo_DAO model) {
    // An AND group holding one condition, id = model.id; the exists, update and delete paths all
    // select the row by it.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model .id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Creates the table only when it is absent, so repeated setup leaves existing rows alone.
    return "CREATE TABLE IF NOT EXISTS `UserInfo_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `UserInfo_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `UserInfo_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserInfo_DAO` WHERE `id`=?";
  }
}
