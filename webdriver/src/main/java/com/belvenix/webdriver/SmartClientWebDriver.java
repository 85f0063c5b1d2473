/*
 * Passes each WebDriver call unchanged to one wrapped driver and returns its result as is. The
 * wrapped driver is set through the one-argument constructor or setDriver, and it can be swapped
 * later. Beyond forwarding, the class only adds isLegacy, which reports false here.
 */
package com.belvenix.webdriver;

import java.util.List;
import java.util.Set;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;

/** A WebDriver that hands each call to the driver it holds. */
public class SmartClientWebDriver implements WebDriver {
  /**
   * Stays null after the no-argument constructor until setDriver runs. Until then every forwarding
   * method throws NullPointerException, so setDriver must come before any other call.
   */
  private WebDriver driver;

  public SmartClientWebDriver() {
  }

  public SmartClientWebDriver(WebDriver driver) {
    setDriver(driver);
  }

  /**
   * Replaces the target, so later calls go to the new driver. The previous driver is neither
   * closed nor quit here, and it keeps running.
   */
  public void setDriver(WebDriver driver) {
    this.driver = driver;
  }

  /**
   * Reports false for a plain wrapper. Being protected, it can be read from this package or
   * overridden by a subclass to report a legacy session.
   */
  protected boolean isLegacy() {
    return false;
  }

  public void get(String url) {
    driver.get(url);
  }

  public String getCurrentUrl() {
    return driver.getCurrentUrl();
  }

  public String getTitle() {
    return driver.getTitle();
  }

  public List<WebElement> findElements(By by) {
    return driver.findElements(by);
  }

  public WebElement findElement(By by) {
    return driver.findElement(by);
  }

  public String getPageSource() {
    return driver.getPageSource();
  }

  /**
   * Closes only the wrapped driver's current window. quit, by contrast, ends the whole session and
   * every window in it.
   */
  public void close() {
    driver.close();
  }

  public void quit() {
    driver.quit();
  }

  public Set<String> getWindowHandles() {
    return driver.getWindowHandles();
  }

  public String getWindowHandle() {
    return driver.getWindowHandle();
  }

  /**
   * switchTo, navigate and manage return the wrapped driver's own objects, so calls made through
   * them skip this wrapper.
   */
  public TargetLocator switchTo() {
    return driver.switchTo();
  }

  public Navigation navigate() {
    return driver.navigate();
  }

  public Options manage() {
    return driver.manage();
  }
}
