/*
 * Caches circle activities in the SQLite table Activitys, keeping a separate set of rows per
 * owning user id. Writes through insertActivity keep at most one row per user and activity id.
 * List reads come back newest start time first, with one group moved to the front. Join-status
 * changes are followed by a notify on ActivityJoinStatusManager. Every method works on the
 * writable database that the constructor takes from the shared CircleSQLiteOpenHelper, and
 * tableCreate defines the columns named in ActivitysColumns.
 */
package com.jh.circle.localcache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jh.circle.common.ActivityJoinStatusManager;
import com.jh.circle.common.TimeUtils;
import com.jh.circle.entity.ActivityDTO;
import com.jh.circle.entity.TopicParamDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivitysDAO {
    public static final String TABLE_ACTIVITYS = "Activitys";

    /**
     * Writable handle reused by every method; the DAO opens no other connection.
     */
    private SQLiteDatabase db;

    public ActivitysDAO(Context context) {
        CircleSQLiteOpenHelper sqLiteOpenHelper = CircleSQLiteOpenHelper.getInstance(context);
        db = sqLiteOpenHelper.getWritableDatabase();
    }

    /**
     * One transaction around all inserts so the batch is stored together; an exception skips
     * setTransactionSuccessful, so endTransaction rolls the batch back.
     */
    public void insertActivitys(List<ActivityDTO> dtos, String belongUserId) {
        db.beginTransaction();
        try {
            // An empty list commits an empty transaction and stores nothing; a null list throws
            // before the loop runs, and endTransaction still runs.
            for (ActivityDTO dto : dtos) {
                insertActivity(dto, belongUserId);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    public void insertActivity(ActivityDTO dto, String belongUserId) {

        // The table has no unique key on user and activity id, so the old row is deleted first;
        // without the delete, each refresh would add a duplicate.
        db.delete(TABLE_ACTIVITYS, ActivitysColumns.BELONGUSERID + "=? and " + ActivitysColumns.ACTID + "=? ",
                new String[]{belongUserId, dto.getId()});

        ContentValues values = new ContentValues();

        values.put(ActivitysColumns.ACTICONPATH, dto.getActIconPath());
        values.put(ActivitysColumns.ACTID, dto.getId());
        values.put(ActivitysColumns.ACTSTATUS, dto.getActStatus());
        values.put(ActivitysColumns.ACTTHEME, dto.getActTheme());
        values.put(ActivitysColumns.ACTTYPE, dto.getActType());
        values.put(ActivitysColumns.BELONGUSERID, belongUserId);
        values.put(ActivitysColumns.DESCRIPTION, dto.getDescription());
        // Start and end times are stored as epoch milliseconds and must be non-null, because
        // getTime is called on them directly.
        values.put(ActivitysColumns.ENDTIME, dto.getEndTime().getTime());
        values.put(ActivitysColumns.LOGO, dto.getLogo());
        values.put(ActivitysColumns.RANKNO, dto.getRankNo());
        values.put(ActivitysColumns.EXPIRESINFO, dto.getExpiresInfo());
        values.put(ActivitysColumns.STARTTIME, dto.getStartTime().getTime());
        values.put(ActivitysColumns.RCOUNT, dto.getRCount());
        // Stored as 1 or 0; reads treat only 1 as joined.
        values.put(ActivitysColumns.ISJOIN, dto.isIsJoin() ? 1 : 0);

        // replace can conflict only on _id, which is not set here, so it acts as a plain insert
        // after the delete above.
        db.replace(TABLE_ACTIVITYS, null, values);
    }

    public List<ActivityDTO> getActivitys(String belongUserId) {

        List<ActivityDTO> list = new ArrayList<ActivityDTO>();

        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(TABLE_ACTIVITYS);
        sql.append(" where ").append(ActivitysColumns.BELONGUSERID).append("=? ");
        // Newest start first; extractNotInvolved then moves some rows to the front while keeping
        // this order within each group.
        sql.append(" order by  ").append(ActivitysColumns.STARTTIME).append(" desc ");

        Cursor cursor = null;
        try {

            String[] whereArgs = new String[]{belongUserId};

            // The user id is bound as an argument, so its text needs no quoting.
            cursor = db.rawQuery(sql.toString(), whereArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {

                    ActivityDTO dto = new ActivityDTO();
                    dto.setActIconPath(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTICONPATH)));
                    dto.setActStatus(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ACTSTATUS)));
                    dto.setActTheme(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTTHEME)));
                    dto.setActType(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ACTTYPE)));
                    dto.setDescription(cursor.getString(cursor
                            .getColumnIndex(ActivitysColumns.DESCRIPTION)));
                    dto.setEndTime(new Date(cursor.getLong(cursor.getColumnIndex(ActivitysColumns.ENDTIME))));
                    dto.setExpiresInfo(cursor.getString(cursor.getColumnIndex(ActivitysColumns.EXPIRESINFO)));
                    dto.setId(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTID)));
                    dto.setLogo(cursor.getString(cursor.getColumnIndex(ActivitysColumns.LOGO)));
                    dto.setRankNo(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.RANKNO)));
                    dto.setRCount(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.RCOUNT)));
                    dto.setIsJoin(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ISJOIN)) == 1);
                    dto.setStartTime(new Date(cursor.getLong(cursor.getColumnIndex(ActivitysColumns.STARTTIME))));

                    list.add(dto);

                }
            }

        } catch (SQLException e) {
        } finally {
            // The cursor is closed on every path; a SQLException is caught without rethrow, so the
            // rows read before it are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }

        //提取未入会的结束话题
        extractNotInvolved(list);

        return list;
    }

    /**
     * Moves to the front each activity whose actStatus is not 0, whose end time compares as 0
     * against now through TimeUtils.compareData, and whose isJoin is false, keeping the relative
     * order within both groups. Example: [A, B, C, D] where only B and D match becomes [B, D, A,
     * C].
     */
    private void extractNotInvolved(List<ActivityDTO> list) {

        List<ActivityDTO> endedTopicList = new ArrayList<ActivityDTO>();
        for (int i = 0; i < list.size(); i++) {
            ActivityDTO activity = list.get(i);
            if (activity.getActStatus() != 0 && TimeUtils.compareData(activity.getEndTime(), new Date()) == 0 && !activity.isIsJoin()) {
                endedTopicList.add(activity);
                // After the removal the next element shifts into slot i, so i is decremented to
                // check that slot again; in the example, removing B at index 1 puts C at index 1.
                list.remove(activity);
                i--;
            }
        }

        if (endedTopicList.size() > 0) {
            // addAll at index 0 prepends the matches in the order they were found.
            list.addAll(0, endedTopicList);
        }
    }

    public ActivityDTO getActivity(String activityId, String belongUserId) {

        // A fresh empty DTO, not null, is returned when no row matches or the query fails, so
        // callers cannot detect a miss with a null check.
        ActivityDTO dto = new ActivityDTO();

        StringBuffer sql = new StringBuffer();
        sql.append("select * from ").append(TABLE_ACTIVITYS);
        sql.append(" where ").append(ActivitysColumns.BELONGUSERID).append("=? ");
        sql.append(" and ").append(ActivitysColumns.ACTID).append("=? ");

        Cursor cursor = null;
        try {

            String[] whereArgs = new String[]{belongUserId, activityId};

            cursor = db.rawQuery(sql.toString(), whereArgs);
            // Only the first row is read; insertActivity's delete keeps at most one row per user
            // and activity id.
            if (cursor != null && cursor.moveToFirst()) {
                dto.setActIconPath(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTICONPATH)));
                dto.setActStatus(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ACTSTATUS)));
                dto.setActTheme(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTTHEME)));
                dto.setActType(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ACTTYPE)));
                dto.setDescription(cursor.getString(cursor
                        .getColumnIndex(ActivitysColumns.DESCRIPTION)));
                dto.setEndTime(new Date(cursor.getLong(cursor.getColumnIndex(ActivitysColumns.ENDTIME))));
                dto.setExpiresInfo(cursor.getString(cursor.getColumnIndex(ActivitysColumns.EXPIRESINFO)));
                dto.setId(cursor.getString(cursor.getColumnIndex(ActivitysColumns.ACTID)));
                dto.setLogo(cursor.getString(cursor.getColumnIndex(ActivitysColumns.LOGO)));
                dto.setRankNo(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.RANKNO)));
                dto.setRCount(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.RCOUNT)));
                dto.setIsJoin(cursor.getInt(cursor.getColumnIndex(ActivitysColumns.ISJOIN)) == 1);
                dto.setStartTime(new Date(cursor.getLong(cursor.getColumnIndex(ActivitysColumns.STARTTIME))));
            }

        } catch (SQLException e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return dto;
    }

    public void joinActivity(String id, String ownerId) {

        // 1 marks the activity as joined; the update touches only this user's row for this id and
        // does nothing if no such row exists.
        updateActivityJoinStatus(id, ownerId, 1);

        // The notify comes after the update, so anything it triggers that reads the table sees the
        // new status.
        ActivityJoinStatusManager.getInstance().notifyUpdate();
    }

    public void removeJoinActivity(List<TopicParamDTO> actList,
                                   String belongUserId) {
        // A null or empty list skips the database but still reaches the notify below.
        if (actList != null && actList.size() > 0) {
            // All status resets share one transaction and are committed together.
            db.beginTransaction();
            for (TopicParamDTO actDto : actList) {
                // Each listed id is set back to 0 for this user; an id with no cached row changes
                // nothing.
                updateActivityJoinStatus(actDto.getId(), belongUserId, 0);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        ActivityJoinStatusManager.getInstance().notifyUpdate();
    }

    private void updateActivityJoinStatus(String topicId, String ownerId, int isJoinStatus) {

        StringBuffer sql = new StringBuffer();

        sql.append(" update ").append(TABLE_ACTIVITYS);
        sql.append(" set ").append(ActivitysColumns.ISJOIN).append("=?");
        sql.append(" where ").append(ActivitysColumns.ACTID).append("=?");
        sql.append(" and ").append(ActivitysColumns.BELONGUSERID).append("=?");

        // The status is bound as the string 1 or 0; the IsJoin column's INTEGER affinity stores it
        // as the integer 1 or 0.
        String[] args = new String[]{String.valueOf(isJoinStatus), topicId, ownerId};
        db.execSQL(sql.toString(), args);
    }

    public void deleteActivitys(String belongUserId) {

        // Removes every cached activity for this user; other users' rows stay.
        db.delete(TABLE_ACTIVITYS, ActivitysColumns.BELONGUSERID + "=? ",
                new String[]{belongUserId});
    }

    /**
     * Column names shared by tableCreate, the writes and the cursor reads.
     */
    public final static class ActivitysColumns {

        public static final String ACTICONPATH = "actIconPath";
        public static final String ACTID = "actId";
        public static final String ACTSTATUS = "actStatus";
        public static final String ACTTHEME = "actTheme";
        public static final String ACTTYPE = "actType";
        public static final String BELONGUSERID = "belongUserId";
        public static final String DESCRIPTION = "description";
        public static final String ENDTIME = "endTime";
        public static final String LOGO = "logo";
        public static final String RANKNO = "RankNo";
        public static final String STARTTIME = "startTime";
        public static final String RCOUNT = "RCount";
        public static final String ISJOIN = "IsJoin";
        public static final String EXPIRESINFO = "ExpiresInfo";

    }

    public static void tableCreate(SQLiteDatabase db) {
        StringBuffer table = new StringBuffer();
        table.append("CREATE TABLE ").append(TABLE_ACTIVITYS).append("(");
        // _id is the only key; uniqueness of user and activity id is left to the delete in
        // insertActivity.
        table.append("_id").append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,");
        table.append(ActivitysColumns.ACTICONPATH).append(" TEXT,");
        table.append(ActivitysColumns.ACTSTATUS).append(" INTEGER,");
        table.append(ActivitysColumns.ACTTHEME).append(" TEXT,");
        table.append(ActivitysColumns.ACTTYPE).append(" INTEGER,");
        table.append(ActivitysColumns.DESCRIPTION).append(" TEXT,");
        table.append(ActivitysColumns.ENDTIME).append(" TEXT,");
        table.append(ActivitysColumns.STARTTIME).append(" TEXT,");
        table.append(ActivitysColumns.LOGO).append(" TEXT,");
        table.append(ActivitysColumns.RANKNO).append(" INTEGER,");
        table.append(ActivitysColumns.ACTID).append(" TEXT,");
        table.append(ActivitysColumns.BELONGUSERID).append(" TEXT,");
        table.append(ActivitysColumns.RCOUNT).append(" INTEGER,");
        table.append(ActivitysColumns.ISJOIN).append(" INTEGER,");
        table.append(ActivitysColumns.EXPIRESINFO).append(" TEXT);");
        db.execSQL(table.toString());
    }

    public static void tableUpdate(SQLiteDatabase db, int oldVersion) {

    }
}
