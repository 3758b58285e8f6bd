/*
 * Maps ChatBasicData objects to and from the ChatBasicData SQLite table for DBFlow, with one row
 * per chat keyed by the text column chatID. The Property constants serve DBFlow queries and
 * getProperty lookups. The bind methods copy model fields into ContentValues or into prepared
 * statements whose placeholders follow the SQL strings at the end of the class, and loadFromCursor
 * copies a result row back into a model. Boolean fields are stored as INTEGER 1 or 0. Placeholders
 * are bound by position, so the column order must match across ALL_COLUMN_PROPERTIES, the bind
 * methods and the INSERT and UPDATE strings.
 */
package com.minomex.www.carchat.DAO.Chat;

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

public final class ChatBasicData_Table extends ModelAdapter<com.minomex.www.carchat.DAO.Chat.ChatBasicData> {
  /**
   * Primary Key
   */
  public static final Property<String> chatID = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "chatID");

  public static final Property<Integer> chatStatus = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "chatStatus");

  public static final Property<Integer> chatType = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "chatType");

  public static final Property<Integer> leadType = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "leadType");

  public static final Property<Boolean> isLeadSubmitted = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "isLeadSubmitted");

  public static final Property<Integer> unreadChatCount = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "unreadChatCount");

  public static final Property<Boolean> hasTimerStarted = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "hasTimerStarted");

  public static final Property<Long> baseTime = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "baseTime");

  public static final Property<Long> lastMessageTime = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "lastMessageTime");

  public static final Property<String> lastMessageText = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "lastMessageText");

  public static final Property<String> conference = new Property(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class, "conference");

  /**
   * Lists every column in table order, and getAllColumnProperties returns this same array object.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{chatID,chatStatus,chatType,leadType,isLeadSubmitted,unreadChatCount,hasTimerStarted,baseTime,lastMessageTime,lastMessageText,conference};

  public ChatBasicData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<com.minomex.www.carchat.DAO.Chat.ChatBasicData> getModelClass() {
    return com.minomex.www.carchat.DAO.Chat.ChatBasicData.class;
  }

  @Override
  public final com.minomex.www.carchat.DAO.Chat.ChatBasicData newInstance() {
    return new com.minomex.www.carchat.DAO.Chat.ChatBasicData();
  }

  @Override
  public final Property getProperty(String name) {
    final String nameRel = QueryBuilder.quoteIfNeeded(name);
    switch(nameRel) {
      case "`chatID`":  {
        return chatID;
      }
      case "`chatStatus`":  {
        return chatStatus;
      }
      case "`chatType`":  {
        return chatType;
      }
      case "`leadType`":  {
        return leadType;
      }
      case "`isLeadSubmitted`":  {
        return isLeadSubmitted;
      }
      case "`unreadChatCount`":  {
        return unreadChatCount;
      }
      case "`hasTimerStarted`":  {
        return hasTimerStarted;
      }
      case "`baseTime`":  {
        return baseTime;
      }
      case "`lastMessageTime`":  {
        return lastMessageTime;
      }
      case "`lastMessageText`":  {
        return lastMessageText;
      }
      case "`conference`":  {
        return conference;
      }
      default:  {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final String getTableName() {
    return "`ChatBasicData`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, com.minomex.www.carchat.DAO.Chat.ChatBasicData model) {
    values.put("`chatID`", model.chatID != null ? model.chatID : null);
    values.put("`chatStatus`", model.chatStatus);
    values.put("`chatType`", model.chatType);
    values.put("`leadType`", model.leadType);
    values.put("`isLeadSubmitted`", model.isLeadSubmitted ? 1 : 0);
    values.put("`unreadChatCount`", model.unreadChatCount);
    values.put("`hasTimerStarted`", model.hasTimerStarted ? 1 : 0);
    values.put("`baseTime`", model.baseTime);
    values.put("`lastMessageTime`", model.lastMessageTime);
    values.put("`lastMessageText`", model.lastMessageText != null ? model.lastMessageText : null);
    values.put("`conference`", model.conference != null ? model.conference : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement,
      com.minomex.www.carchat.DAO.Chat.ChatBasicData model, int start) {
    statement.bindStringOrNull(1 + start, model.chatID);
    statement.bindLong(2 + start, model.chatStatus);
    statement.bindLong(3 + start, model.chatType);
    statement.bindLong(4 + start, model.leadType);
    statement.bindLong(5 + start, model.isLeadSubmitted ? 1 : 0);
    statement.bindLong(6 + start, model.unreadChatCount);
    statement.bindLong(7 + start, model.hasTimerStarted ? 1 : 0);
    statement.bindLong(8 + start, model.baseTime);
    statement.bindLong(9 + start, model.lastMessageTime);
    statement.bindStringOrNull(10 + start, model.lastMessageText);
    statement.bindStringOrNull(11 + start, model.conference);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      com.minomex.www.carchat.DAO.Chat.ChatBasicData model) {
    statement.bindStringOrNull(1 , model.chatID);
    statement.bindLong(2 , model.chatStatus);
    statement.bindLong(3 , model.chatType);
    statement.bindLong(4 , model.leadType);
    statement.bindLong(5 , model.isLeadSubmitted ? 1 : 0);
    statement.bindLong(6 , model.unreadChatCount);
    statement.bindLong(7 , model.hasTimerStarted ? 1 : 0);
    statement.bindLong(8 , model.baseTime);
    statement.bindLong(9 , model.lastMessageTime);
    statement.bindStringOrNull(10 , model.lastMessageText);
    statement.bindStringOrNull(11 , model.conference);
    statement.bindStringOrNull(12 , model.chatID);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      com.minomex.www.carchat.DAO.Chat.ChatBasicData model) {
    statement.bindStringOrNull(1 , model.chatID);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor,
      com.minomex.www.carchat.DAO.Chat.ChatBasicData model) {
    model.chatID = cursor.getStringOrDefault("chatID");
    model.chatStatus = cursor.getIntOrDefault("chatStatus");
    model.chatType = cursor.getIntOrDefault("chatType");
    model.leadType = cursor.getIntOrDefault("leadType");
    // An index of -1 means the cursor has no such column, for example when a query selected only
    // some columns. In that case, or when the value is NULL, the flag is set to false rather than
    // keeping its previous value.
    int index_isLeadSubmitted = cursor.getColumnIndex("isLeadSubmitted");
    if(index_isLeadSubmitted != -1 && !cursor.isNull(index_isLeadSubmitted)) {
      model.isLeadSubmitted = cursor.getBoolean(index_isLeadSubmitted);
    } else  {
      model.isLeadSubmitted = false;
    }
    model.unreadChatCount = cursor.getIntOrDefault("unreadChatCount");
    int index_hasTimerStarted = cursor.getColumnIndex("hasTimerStarted");
    if(index_hasTimerStarted != -1 && !cursor.isNull(index_hasTimerStarted)) {
      model.hasTimerStarted = cursor.getBoolean(index_hasTimerStarted);
    } else  {
      model.hasTimerStarted = false;
    }
    model.baseTime = cursor.getLongOrDefault("baseTime");
    model.lastMessageTime = cursor.getLongOrDefault("lastMessageTime");
    model.lastMessageText = cursor.getStringOrDefault("lastMessageText");
    model.conference = cursor.getStringOrDefault("conference");
  }

  @Override
  public final boolean exists(com.minomex.www.carchat.DAO.Chat.ChatBasicData model,
      DatabaseWrapper wrapper) {
    return SQLite.selectCountOf()
    .from(com.minomex.www.carchat.DAO.Chat.ChatBasicData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(
      com.minomex.www.carchat.DAO.Chat.ChatBasicData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(chatID.eq(model.chatID));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `ChatBasicData`(`chatID` TEXT, `chatStatus` INTEGER, `chatType` INTEGER, `leadType` INTEGER, `isLeadSubmitted` INTEGER, `unreadChatCount` INTEGER, `hasTimerStarted` INTEGER, `baseTime` INTEGER, `lastMessageTime` INTEGER, `lastMessageText` TEXT, `conference` TEXT, PRIMARY KEY(`chatID`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `ChatBasicData`(`chatID`,`chatStatus`,`chatType`,`leadType`,`isLeadSubmitted`,`unreadChatCount`,`hasTimerStarted`,`baseTime`,`lastMessageTime`,`lastMessageText`,`conference`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ChatBasicData` SET `chatID`=?,`chatStatus`=?,`chatType`=?,`leadType`=?,`isLeadSubmitted`=?,`unreadChatCount`=?,`hasTimerStarted`=?,`baseTime`=?,`lastMessageTime`=?,`lastMessageText`=?,`conference`=? WHERE `chatID`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ChatBasicData` WHERE `chatID`=?";
  }
}
