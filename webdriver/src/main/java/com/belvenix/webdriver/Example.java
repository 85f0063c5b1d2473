package com.belvenix.webdriver;

/** Opens the page named on the command line, prints its title and quits; "legacy" as a second argument asks for the legacy driver. */
public class Example {
  public static void main(String[] args) {
    SmartClientFirefoxDriver driver = args.length > 1 && args[1].equals("legacy")
        ? new SmartClientFirefoxDriver(true) : new SmartClientFirefoxDriver();
    try {
      driver.get(args[0]);
      System.out.println((driver.isLegacy() ? "legacy: " : "") + driver.getTitle());
    } finally {
      driver.quit();
    }
  }
}
