package com.minomex.www.carchat.DAO.Filters;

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

/**
 * Translates VisitFilter_DAO objects to and from a SQLite table whose primary key is the integer
 * column id, with data held as text, by implementing DBFlow's ModelAdapter. DBFlow binds model
 * fields into the prepared INSERT, UPDATE and DELETE statements whose text comes from the getters
 * at the end, and reads rows back through loadFromCursor. Every write and the exists check locate
 * a row by id only, and since id is a primitive int an unset model carries id 0.
 */
public final class VisitFilter_DAO_Table extends ModelAdapter<VisitFilter_DAO> {
  public static final Property<Integer> id = new Property<Integer>(VisitFilter_DAO.class, "id");

  public static final Property<String> data = new Property<String>(VisitFilter_DAO.class, "data");

  /**
   * The insert bindings depend on this order: id first, data second.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,data};

  public VisitFilter_DAO_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<VisitFilter_DAO> getModelClass() {
    return VisitFilter_DAO.class;
  }

  @Override
  public final VisitFilter_DAO newInstance() {
    return new VisitFilter_DAO();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Turns "id" into "`id`" before the switch so quoted and unquoted names both match; other
    // names throw.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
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
  public final void bindToInsertValues(ContentValues contentValues, VisitFilter_DAO model) {
    // Boxes the primitive id, so the value is always present, 0 if never assigned.
    contentValues.put("`id`", model.id);
    contentValues.put("`data`", model.data != null ? model.data : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, VisitFilter_DAO model,
      int start) {
    // bindLong takes the int widened to a long; start moves both slots, so start 0 gives id slot 1
    // and data slot 2.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.data);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, VisitFilter_DAO model) {
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.data);
    // The final slot is the WHERE key; with id 12, the statement becomes SET id 12 and data, WHERE
    // id 12.
    statement.bindLong(3, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, VisitFilter_DAO model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, VisitFilter_DAO model) {
    // A missing or NULL id column reads as 0 rather than failing.
    model.id = cursor.getIntOrDefault("id");
    model.data = cursor.getStringOrDefault("data");
  }

  @Override
  public final boolean exists(VisitFilter_DAO model, DatabaseWrapper wrapper) {
    // Counts rows whose id equals the model's and reports whether any exist.
    return SQLite.selectCountOf()
    .from(VisitFilter_DAO.class)
    .where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(VisitFilter_DAO model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Because id is always supplied, inserting an id already in the table violates the primary key
    // and SQLite refuses the row.
    return "INSERT INTO `VisitFilter_DAO`(`id`,`data`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `VisitFilter_DAO`(`id` INTEGER, `data` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `VisitFilter_DAO` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    return "`VisitFilter_DAO`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `VisitFilter_DAO` SET `id`=?,`data`=? WHERE `id`=?";
  }
}
