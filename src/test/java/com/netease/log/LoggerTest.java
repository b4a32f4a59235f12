package com.netease.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The log file that feedback uploads: written line by line, then zipped. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

  @Test
  public void linesWrittenToTheLogAreInTheZip() throws Exception {
    Logger.init("com.netease.cloudalbum.logtest", "ui");
    assertFalse("no log written yet", Logger.zipLogFile("log.zip"));

    Logger.writeLogToFile("parse failed");
    Logger.e("CrashHandler", "java.lang.IllegalStateException");
    assertTrue(Logger.zipLogFile("log.zip"));

    try (ZipInputStream zip = new ZipInputStream(new FileInputStream(Logger.getZipFile("log.zip")))) {
      ZipEntry entry = zip.getNextEntry();
      assertEquals("ui.log", entry.getName());
      String log = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
      assertTrue(log, log.contains("CloudAlbum: parse failed\n"));
      assertTrue(log, log.contains("CrashHandler: java.lang.IllegalStateException\n"));
    }
  }
}
