/*
 * Exercises three upload paths against the test backend: the daily alarm that runs UploadService
 * over stored favourites, a boot broadcast whose alarm runs HistorySyncService over an Excel
 * history file, and SaveClass sending one favourite from MixColorActivity. Alarms are fired by
 * hand through the AlarmManager shadow, and the services they start are picked up and built with
 * Robolectric. waitFor then polls until the background work shows its effect. Results are read
 * from the favourite rows' flag column, the stored LAST_SYNCED_DATE and the lines the backend
 * keeps in its logs.
 */
package com.renvivan.mcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;

import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.secureclasses.InsertFavaroite;
import com.renvivan.mcd.servicess.HistorySyncService;
import com.renvivan.mcd.servicess.MyScheduleReceiver;
import com.renvivan.mcd.servicess.UploadService;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/** The daily favourites upload, the tinting history sync and SaveClass. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private static final File HISTORY = new File(Config.HISTORY_FILE_PATH);

    @After
    public void removeHistory() {
        HISTORY.delete();
    }

    /**
     * saveClassSendsOneFavourite looks for "FYO":"2.5" in the kept log, so that entry must stay as
     * it is.
     */
    private static HashMap<String, String> colorants() {
        HashMap<String, String> colorants = new HashMap<>();
        colorants.put("FYO", "2.5");
        colorants.put("FBLU", "1.25");
        return colorants;
    }

    private static String flags(InsertFavaroite favourites) {
        StringBuilder flags = new StringBuilder();
        // Concatenates every row's flag in insertion order, so a single row reads "F" or "T", and
        // rows F then T would read "FT".
        try (Cursor all = favourites.getReadableDatabase("").rawQuery("SELECT flag FROM favaroite ORDER BY _id", null)) {
            while (all.moveToNext()) {
                flags.append(all.getString(0));
            }
        }
        return flags.toString();
    }

    private static void fire(AlarmManager alarms) throws Exception {
        // Only the next scheduled alarm is sent. Idling the main looper lets the receiver behind
        // its PendingIntent run and queue the service start that nextService picks up.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the daily alarm and runs the upload it starts to its end. */
    private static void runUpload(AlarmManager alarms) throws Exception {
        fire(alarms);
        Intent start = Backend.nextService(UploadService.class);
        // startCommand(0, 1) passes no flags and start id 1. The test then waits until the service
        // stops itself, which marks the end of the upload whether it succeeds or fails.
        UploadService upload = Robolectric.buildService(UploadService.class, start).create().startCommand(0, 1).get();
        Backend.waitFor(() -> shadowOf(upload).isStoppedBySelf());
    }

    @Test
    public void dailyAlarmUploadsFavouritesAndFlagsThem() throws Exception {
        Application app = Backend.device("0a0a0a0a00000016");
        Backend.activate("D1001", "9876543210");
        InsertFavaroite favourites = new InsertFavaroite(app);
        favourites.addFavaourite("8001", "OCEAN MIST", "COLOUR CARD A", "SILK EMULSION", "P100", "BASE 1", "1 LT",
                colorants(), "12 December, 2026", "512.00", "upload test", "F");

        // The login screen starts the scheduler, which sets the daily alarm.
        Robolectric.buildActivity(GdataLoginActivity.class).setup();
        Intent schedule = Backend.nextService(MyScheduleReceiver.class);
        Robolectric.buildService(MyScheduleReceiver.class, schedule).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Polls because the alarm need not be set yet when startCommand returns.
        Backend.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // The alarm must repeat once a day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, shadowOf(alarms).peekNextScheduledAlarm().interval);

        // A device the server does not know: the upload fails and the row stays at F.
        ActivationTest.login().put("IMEI", "unknown-device");
        runUpload(alarms);
        assertEquals("F", flags(favourites));

        // Restoring the activated device's id lets the same row, still at F, go on the next run,
        // and only then does its flag turn to T.
        ActivationTest.login().put("IMEI", "0a0a0a0a00000016");
        runUpload(alarms);
        assertEquals("T", flags(favourites));
        // Each kept line starts with the dealer code. The save date given as "12 December, 2026"
        // must arrive reformatted as "12-Dec-2026".
        assertTrue(Backend.kept("favourites.log").stream().anyMatch(line -> line.startsWith("D1001|")
                && line.contains("\"COMMENTS\":\"upload test\"") && line.contains("\"SAVE_DATE\":\"12-Dec-2026\"")));
    }

    private static void writeHistory(String... timestamps) throws Exception {
        HISTORY.getParentFile().mkdirs();
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(HISTORY)) {
            XSSFSheet sheet = book.createSheet();
            XSSFRow header = sheet.createRow(0);
            // The header row has 55 columns, COL0 to COL54. It is sent along with the data, and
            // the check on the first kept line expects it to start "COL0,COL1".
            for (int col = 0; col < 55; col++) {
                header.createCell(col).setCellValue("COL" + col);
            }
            for (int row = 0; row < timestamps.length; row++) {
                XSSFRow record = sheet.createRow(row + 1);
                // Column 0 holds the timestamp that is compared with LAST_SYNCED_DATE. Columns 1
                // and 3 get text, column 4 a number, and the rest stay empty.
                record.createCell(0).setCellValue(timestamps[row]);
                record.createCell(1).setCellValue("SILK EMULSION");
                record.createCell(3).setCellValue("BASE 1");
                record.createCell(4).setCellValue(1.0);
            }
            book.write(out);
        }
    }

    private static void runHistorySync(Application app) throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The boot broadcast has to set the alarm before fire looks for it, so the main looper is
        // idled first.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        fire(alarms);
        Intent sync = Backend.nextService(HistorySyncService.class);
        // Nothing here waits for the service to finish; each caller instead polls LAST_SYNCED_DATE
        // until it reaches the newest timestamp.
        Robolectric.buildService(HistorySyncService.class, sync).create().startCommand(0, 1);
    }

    @Test
    public void bootAlarmSyncsHistoryNewerThanTheLastSync() throws Exception {
        Application app = Backend.device("0a0a0a0a00000017");
        Backend.activate("D1001", "9876543210");
        // A row without a timestamp is passed over; the rest still go.
        writeHistory("2026-12-01T10:00:00+05:30", "", "2026-12-02T11:30:00+05:30");
        // The backend's log outlives a single test, so line counts are measured from its size
        // before this sync.
        int before = Backend.kept("history.log").size();
        runHistorySync(app);
        Backend.waitFor(() -> "2026-12-02T11:30:00+05:30".equals(ActivationTest.login().getString("LAST_SYNCED_DATE")));
        // The header plus the two rows that have timestamps make 3 lines; the blank-timestamp row
        // is not sent.
        assertEquals(before + 3, Backend.kept("history.log").size());
        assertTrue(Backend.kept("history.log").get(before).startsWith("COL0,COL1"));

        // Rows at or before the last sync date are not sent again.
        writeHistory("2026-12-01T10:00:00+05:30", "2026-12-02T11:30:00+05:30", "2026-12-03T09:15:00+05:30");
        runHistorySync(app);
        Backend.waitFor(() -> "2026-12-03T09:15:00+05:30".equals(ActivationTest.login().getString("LAST_SYNCED_DATE")));
        // The stored date is now 2026-12-02T11:30, so the first two rows are skipped and only the
        // header and the 12-03 row go. That is 2 more lines, making before + 5, with the 12-03 row
        // at index before + 4.
        assertEquals(before + 5, Backend.kept("history.log").size());
        assertTrue(Backend.kept("history.log").get(before + 4).contains("2026-12-03T09:15:00+05:30"));
    }

    @Test
    public void saveClassSendsOneFavourite() throws Exception {
        Backend.device("0a0a0a0a00000018");
        Backend.activate("D1001", "9876543210");
        // The extras carry the shade and product fields the screen reads. SaveClass is then given
        // this activity.
        MixColorActivity mix = Robolectric.buildActivity(MixColorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MixColorActivity.class)
                .putExtra("scode", "8001").putExtra("sname", "OCEAN MIST").putExtra("scard", "COLOUR CARD A")
                .putExtra("prd", "SILK EMULSION").putExtra("prdid", "P100").putExtra("base", "BASE 1")).setup().get();
        save(mix, "sent at once");
        Backend.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(Backend.kept("favourites.log").stream().anyMatch(line -> line.startsWith("D1001|")
                && line.contains("\"COMMENTS\":\"sent at once\"") && line.contains("\"FYO\":\"2.5\"")));

        // The server refuses an unknown device, and the dealer is told.
        ActivationTest.login().put("IMEI", "unknown-device");
        save(mix, "refused");
        Backend.waitFor(() -> "Data not Saved, Try Later or Check Administrator".equals(ShadowToast.getTextOfLatestToast()));
        ActivationTest.login().put("IMEI", "0a0a0a0a00000018");

        // Started as the screen closes: no dialog is shown, and the favourite still goes.
        mix.finish();
        SaveClass closing = save(mix, "while closing");
        // There is no toast to wait for here, so the test polls the AsyncTask's own status before
        // checking the log.
        Backend.waitFor(() -> closing.getStatus() == AsyncTask.Status.FINISHED);
        assertTrue(Backend.kept("favourites.log").stream().anyMatch(line -> line.contains("while closing")));
    }

    /**
     * Builds a SaveClass with the same fields as the stored favourite but the given comment, and
     * starts it. execute() returns the task itself, so it can be cast back and its status read.
     */
    private static SaveClass save(MixColorActivity mix, String comment) {
        return (SaveClass) new SaveClass(mix, "8001", "OCEAN MIST", "COLOUR CARD A", "SILK EMULSION", "P100", "BASE 1", "1 LT",
                colorants(), "12 December, 2026", "512.00", comment, "F").execute();
    }
}
