/*
 * Reads the dispensing history workbook, turns rows newer than the last synced timestamp into CSV
 * text, and uploads it as a multipart request. The stored LAST_SYNCED_DATE decides which rows
 * qualify. Each qualifying row's timestamp passes through the static lastRowRecord, and the
 * callback writes the final one back only after a response with code Config.RES_200, so the next
 * run starts after it. The value stored under MCD_CHALLEGE is sent as the token part and is also
 * what the method returns. The request runs asynchronously, so the method returns before the
 * server answers.
 */
package com.renvivan.mcd.servicess;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.renvivan.mcd.adapter.SecurePreferences;
import com.renvivan.mcd.gdataclasses.Config;
import com.renvivan.mcd.gdataclasses.GdataApp;
import com.renvivan.mcd.gdataclasses.ReportRow;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoryAPICall {
/**
 * Being static, this is shared by all instances. Each upload's callback saves its own copy.
 */
static String lastRowRecord="";
    /**
     * Any exception while opening preferences, reading the workbook or parsing the stored date
     * ends in the outer catch. In that case nothing is sent on that run and the stored sync date
     * is left unchanged.
     */
    public  String retrofitSyncHistory(Context context, File file) {
        String LastRecord="";
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.vendor.example/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        SecurePreferences preference = null;
        try {
             // The preferences are opened under a key built from the Base64 form of GdataApp's
             // value. The same store supplies the token and later receives the new sync date.
             preference = new SecurePreferences(context, "login", Base64.encodeToString(GdataApp.getInstance().get().getBytes(),
                    Base64.NO_WRAP), true);

             LastRecord = preference.getString("MCD_CHALLEGE");
            String lastSyncedRecord = preference.getString("LAST_SYNCED_DATE");
            if(lastSyncedRecord==null || lastSyncedRecord.equals(""))
            {
                Log.d("christest","lastSyncedRecord");
                // With no stored date, every row dated after this fallback counts as new.
                lastSyncedRecord="2010-01-01T00:00:00+05:30";

            }
            else
            {
                Log.d("christest",lastSyncedRecord);
            }

            HashMap<Integer, String> hashMap_desc = new HashMap<>();
            HashMap<Integer, String> hashMap_type = new HashMap<>();
            /**
             * Reading content from excel work book
             */
            FileInputStream actual_fileInputStream = new FileInputStream(file);
            // The whole workbook is loaded into memory, so the file stream can be closed straight
            // after.
            XSSFWorkbook workbook = new XSSFWorkbook(actual_fileInputStream);
            actual_fileInputStream.close();
            Sheet sheet1 = workbook.getSheetAt(0);
            // Blank rows between records are not physical rows, so the count runs to the last index.
            int rowCount = sheet1.getLastRowNum() + 1;
            String csvData = "";
            Log.d("CSV_count",""+rowCount);

/**
 * Reading header row
 */
            XSSFRow rowheader = (XSSFRow) sheet1.getRow(0);
            // Only text header cells become column names, each followed by a comma, and the final
            // comma is then swapped for a newline. Headers A and B give "A,B\n". getLastCellNum is
            // one past the last cell, so the loop stops before it.
            for (short colIndex = rowheader.getFirstCellNum(); colIndex < rowheader.getLastCellNum(); colIndex++) {
                XSSFCell headerCells = rowheader.getCell(colIndex);
                if (headerCells.getCellType() == Cell.CELL_TYPE_STRING) {
                    csvData += headerCells.getStringCellValue() + ",";
                }
            }
            csvData = csvData.substring(0, csvData.length() - 1)+"\n";

/**
 * Reading records
 */
            int countRecords = 0;
            // Row 0 is the header, so records start at index 1. A null row is passed over.
            for (int rowindex = 1; rowindex < rowCount; rowindex++) {

                XSSFRow rowdata = (XSSFRow) sheet1.getRow(rowindex);
                Map<Integer, String> map = new HashMap<>();
                ReportRow reportRow = new ReportRow();

                if (rowdata != null) {
                    //columns
                    for (int cellindex = 0; cellindex < 55; cellindex++) {
                        // Each of the 55 columns, 0 to 54, gets an entry, so map.get below never
                        // returns null. For a missing cell getCell returns null, the getCellType
                        // call throws, and the value stays an empty string.
                        Cell cell = rowdata.getCell(cellindex);
                        int cellType_dig = Cell.CELL_TYPE_BLANK;
                        try {
                            cellType_dig = cell.getCellType();
                        } catch (Exception ex) {
                            // missing cell, treated as blank
                        }

                        String value_dig = "";

                        switch (cellType_dig) {
                            case Cell.CELL_TYPE_STRING:
                                value_dig = cell.getStringCellValue();
                                break;
                            case Cell.CELL_TYPE_NUMERIC:
                                if (DateUtil.isCellDateFormatted(cell)) {
                                    Date date = cell.getDateCellValue();
                                    // A date cell becomes Date.toString, not the ISO form that
                                    // parse expects below. Column 0 then fails to parse, and the
                                    // row is passed over.
                                    value_dig = "" + date;
                                } else {
                                    // A plain number is written in Double's string form, so a
                                    // quantity of 12 becomes "12.0".
                                    double numeric_value = cell.getNumericCellValue();
                                    value_dig = "" + numeric_value;
                                }
                                break;
                            case Cell.CELL_TYPE_BOOLEAN:
                                // A boolean cell becomes "true" or "false".
                                value_dig += cell.getBooleanCellValue();
                                break;
                            default:
                        }


                        map.put(cellindex, value_dig);
                    }

                    Log.d("HASH", map.get(0));
                    if(lastSyncedRecord!=null && !lastSyncedRecord.equals("")) {
                        // Replacing + with GMT+ turns an offset such as +05:30 into GMT+05:30, a
                        // general time zone that the Z pattern accepts when parsing. For example,
                        // 2010-01-01T00:00:00+05:30 is read as 2010-01-01T00:00:00GMT+05:30.
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                        // The stored date is parsed with the throwing form, so a malformed stored
                        // value sends control to the outer catch. The row date is parsed with a
                        // ParsePosition and yields null instead of throwing.
                        Date mySyncRecord = parser.parse(lastSyncedRecord.replaceAll("\\+", "GMT+"));
                        Date myreportRecord = parser.parse(map.get(0). replaceAll("\\+", "GMT+"), new ParsePosition(0));


                        // Only rows strictly later than the last synced date are sent. A row at
                        // exactly that time, or without a timestamp, is skipped.
                        if (myreportRecord != null && mySyncRecord.before(myreportRecord)) {
                            Log.d("christest","after date");
                        } else {
                            Log.d("christest","before date");
                            continue;
                        }
                    }
                    // Column positions are fixed. Column 0 is the timestamp and 1 to 9 hold
                    // product and can details. Columns 10 to 41 hold sixteen colorant name and
                    // quantity pairs. Columns 42 to 54 hold formula, unit, point-of-sale, tint
                    // system and dispenser fields.
                    reportRow.setDispensingTimestamp(map.get(0));
                    reportRow.setProduct(map.get(1));
                    reportRow.setSubproduct(map.get(2));
                    reportRow.setBase(map.get(3));
                    reportRow.setCanSize(map.get(4));
                    reportRow.setCustomCanSize(map.get(5));
                    reportRow.setColorKey1(map.get(6));
                    reportRow.setColorKey2(map.get(7));
                    reportRow.setColorKey3(map.get(8));
                    reportRow.setNumCans(map.get(9));

                    reportRow.setColorantname1(map.get(10));
                    reportRow.setColorantquantity1(map.get(11));
                    reportRow.setColorantname2(map.get(12));
                    reportRow.setColorantquantity2(map.get(13));
                    reportRow.setColorantname3(map.get(14));
                    reportRow.setColorantquantity3(map.get(15));
                    reportRow.setColorantname4(map.get(16));
                    reportRow.setColorantquantity4(map.get(17));
                    reportRow.setColorantname5(map.get(18));
                    reportRow.setColorantquantity5(map.get(19));
                    reportRow.setColorantname6(map.get(20));
                    reportRow.setColorantquantity6(map.get(21));
                    reportRow.setColorantname7(map.get(22));
                    reportRow.setColorantquantity7(map.get(23));
                    reportRow.setColorantname8(map.get(24));
                    reportRow.setColorantquantity8(map.get(25));
                    reportRow.setColorantname9(map.get(26));
                    reportRow.setColorantquantity9(map.get(27));
                    reportRow.setColorantname10(map.get(28));
                    reportRow.setColorantquantity10(map.get(29));
                    reportRow.setColorantname11(map.get(30));
                    reportRow.setColorantquantity11(map.get(31));
                    reportRow.setColorantname12(map.get(32));
                    reportRow.setColorantquantity12(map.get(33));
                    reportRow.setColorantname13(map.get(34));
                    reportRow.setColorantquantity13(map.get(35));
                    reportRow.setColorantname14(map.get(36));
                    reportRow.setColorantquantity14(map.get(37));
                    reportRow.setColorantname15(map.get(38));
                    reportRow.setColorantquantity15(map.get(39));
                    reportRow.setColorantname16(map.get(40));
                    reportRow.setColorantquantity16(map.get(41));

                    reportRow.setCustomformula(map.get(42));
                    reportRow.setUnit(map.get(43));
                    reportRow.setFraction(map.get(44));
                    reportRow.setWeightmode(map.get(45));
                    reportRow.setPOSName(map.get(46));
                    reportRow.setPOSAddress(map.get(47));
                    reportRow.setPOSCountry(map.get(48));
                    reportRow.setPOSMobile(map.get(49));
                    reportRow.setPOSType(map.get(50));
                    reportRow.setTintsystemCode(map.get(51));
                    reportRow.setTintsystemName(map.get(52));
                    reportRow.setDispenserFamily(map.get(53));
                    reportRow.setDispenserSerial(map.get(54));
                    // Each row's CSV line is whatever ReportRow.toString returns, placed under the
                    // header line built from row 0.
                    csvData+=reportRow.toString()+"\n";
                    countRecords++;
                    // Rows are read top to bottom, so this ends up holding the timestamp of the
                    // last row added to the CSV.
                    lastRowRecord = map.get(0);
                    // The check comes after the increment, so the loop stops after the 37th row.
                    // The remaining rows wait for a later run, which compares against the saved
                    // timestamp.
                    if(countRecords > 36)
                        break;


                }
            }

            // With no new rows, no request is made and the sync date stays as it was.
            if(countRecords>0) {
                Log.e("ChrisTest", csvData);
                // Three form parts are sent: the CSV as a file named history.csv under FILE_DATA,
                // the token read earlier, and a fixed app name.
                MultipartBody.Part body_stmt =
                        MultipartBody.Part.createFormData("FILE_DATA", "history.csv", RequestBody.create(MediaType.parse("text/csv"), csvData));
                RequestBody body_token =
                        RequestBody.create(MediaType.parse("text/plain"), LastRecord);
                RequestBody body_app =
                        RequestBody.create(MediaType.parse("text/plain"), "MyGdata");


                final SecurePreferences finalPreference = preference;
                // Captured as a final local so the anonymous callback below can use it.
                final String syncedRecord = lastRowRecord;
                RetrofitApiCalls uploadAPIs = retrofit.create(RetrofitApiCalls.class);
                Call<ResponseBody> call = uploadAPIs.pushFile(body_stmt, body_token, body_app);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A successful status other than Config.RES_200 is logged but does not
                            // advance the sync date, so those rows are sent again on the next run.
                            if (response.isSuccessful()) {
                                if (response.code() == Config.RES_200) {
                                    // The stored date becomes the last uploaded row's timestamp,
                                    // and the next run keeps only rows strictly after it.
                                    finalPreference.put("LAST_SYNCED_DATE", syncedRecord);
                                }
                                Log.d("resp", "resp success");
                                // Reading the body with string consumes it. An IOException from
                                // that read is only printed.
                                Log.d("resp", "resp received" + response.body().string());
                            } else {

                                Log.d("resp", ""+response.code());
                                Log.d("resp", "resp failed");
                                Log.d("resp", "resp received" + response.errorBody().string());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // On a network failure nothing is stored, so the same rows are tried again
                        // on a later run.
                        Log.d("errr", "errr received" + t.getLocalizedMessage());
                    }
                });
            }


        } catch (Exception e) {
            Log.d("CellValue", "" + e.getMessage());
            e.printStackTrace();
        }




        // Returns the token read from preferences, or an empty string if an exception came before
        // it was read.
        return LastRecord;
    }
}
