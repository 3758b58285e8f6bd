/*
 * Binds the Operators_DAO model to a two-column SQLite table, keyed by integer `id`, with the
 * payload in text `data`. Lookups by column name, binding of values into the fixed insert, update
 * and delete statements, and the existence check all key on `id` through
 * getPrimaryConditionClause. Each bind method must fill placeholders in exactly the positions its
 * matching SQL string declares.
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

public final class Operators_DAO_Table extends ModelAdapter<Operators_DAO> {
  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<Integer>(Operators_DAO.class, "id");

  public static final Property<String> data = new Property<String>(Operators_DAO.class, "data");

  /**
   * Order matters: it matches the column order of the insert string, id first, data second.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public Operators_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Operators_DAO> getModelClass() {
    return Operators_DAO.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // Normalises the name to its backticked form before matching, so callers may pass "data" or
    // "`data`"; an unknown name throws IllegalArgumentException.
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
  public final Operators_DAO newInstance() {
    return new Operators_DAO();
  }

  @Override
  public final String getTableName() {
    return "`Operators_DAO`";
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Operators_DAO model) {
    values.put("`id`", model .id);
    // A null data field is stored as a SQL NULL rather than being skipped.
    values.put("`data`", model .data != null ?model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Operators_DAO model,
      int start) {
    // Positions are offset by start so this model's values can follow others in a larger
    // statement; with start 2, id binds at 3 and data at 4.
    statement.bindLong(1 + start, model .id);
    statement.bindStringOrNull(2 + start, model .data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Operators_DAO model) {
    // Placeholder 3 is the WHERE id, bound to the same id as placeholder 1, so a model whose id
    // changed after loading updates no row or a different one.
    statement.bindLong(1, model .id);
    statement.bindStringOrNull(2, model .data);
    statement.bindLong(3, model .id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Operators_DAO model) {
    statement.bindLong(1, model .id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Operators_DAO model) {
    // Overwrites both fields of the given model from the current cursor row; the caller supplies
    // the instance, often from newInstance.
    model.id = cursor.getIntOrDefault("id");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(Operators_DAO model, DatabaseWrapper wrapper) {
    // Issues a count query filtered by the primary-key clause and reports whether any row matched.
    return SQLite.selectCountOf()
    .from(Operators_DAO.class)     .where(getPrimaryConditionClause(model))     .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Operators_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model .id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Operators_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Operators_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The three ? are bound in order by bindToUpdateStatement: new id, new data, then the id to
    // match.
    return "UPDATE `Operators_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Operators_DAO` WHERE `id`=?";
  }
}
