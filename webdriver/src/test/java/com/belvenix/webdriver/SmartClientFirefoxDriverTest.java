/*
 * Runs two end-to-end checks against a local HTML page opened by file URL. The first starts a
 * session from a fresh Firefox profile and reads the title and one element's text. The second
 * starts legacy mode and reads the title. Each test quits its driver in a finally block, so a
 * failed assertion still ends the browser session.
 */
package com.belvenix.webdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.firefox.FirefoxProfile;

public class SmartClientFirefoxDriverTest {
  /**
   * The path is relative to the working directory, so the tests must be run from the folder that
   * holds src/test/resources.
   */
  private static final String PAGE = new File("src/test/resources/page.html").toURI().toString();

  @Test
  public void profileSessionOpensAPageAndReadsIt() {
    SmartClientFirefoxDriver driver = new SmartClientFirefoxDriver(new FirefoxProfile());
    try {
      assertFalse(driver.isLegacy());
      driver.get(PAGE);
      assertEquals("Native events page", driver.getTitle());
      assertEquals("Hello from a local page", driver.findElement(By.id("greeting")).getText());
    } finally {
      driver.quit();
    }
  }

  @Test
  public void legacyModeGoesThroughTheLegacyDriver() {
    // the legacy driver starts the browser binary itself: here the stand-in plays that binary
    System.setProperty("webdriver.firefox.bin", System.getProperty("webdriver.gecko.driver"));
    try {
      SmartClientFirefoxDriver driver = new SmartClientFirefoxDriver(true);
      try {
        assertTrue(driver.isLegacy());
        driver.get(PAGE);
        assertEquals("Native events page", driver.getTitle());
      } finally {
        driver.quit();
      }
    } finally {
      // Cleared in an outer finally block, so the binary setting does not carry into later tests
      // in the same JVM, even when the driver fails to start.
      System.clearProperty("webdriver.firefox.bin");
    }
  }
}
