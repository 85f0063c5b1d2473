/*
 * Wraps a Selenium FirefoxDriver for the SmartClientWebDriver base class, folding any profile,
 * binary or capabilities into a single FirefoxOptions that always carries nativeEvents set to
 * true. Each constructor builds its options through augmentOptions, records whether legacy mode
 * was requested so isLegacy can report it, and hands the new FirefoxDriver to the base class.
 */
package com.belvenix.webdriver;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.firefox.FirefoxBinary;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.openqa.selenium.firefox.GeckoDriverService;
import org.openqa.selenium.remote.DesiredCapabilities;

public class SmartClientFirefoxDriver extends SmartClientWebDriver {
  private boolean legacyMode;
  @Override protected boolean isLegacy() { return legacyMode; }

  /**
   * A null options starts from defaults, and profile and binary are applied only when non-null,
   * before the capabilities are merged in.
   */
  private static FirefoxOptions augmentOptions(FirefoxOptions options, Capabilities capabilities, FirefoxProfile profile, FirefoxBinary binary) {
    if (options == null) {
      options = new FirefoxOptions();
    }
    if (profile != null) {
      options.setProfile(profile);
    }
    if (binary != null) {
      options.setBinary(binary);
    }
    return options.merge(augmentCapabilities(capabilities));
  }

  private static Capabilities augmentCapabilities(Capabilities capabilities) {
    // A null input becomes an empty DesiredCapabilities, so the merge always has capabilities to
    // merge.
    if (capabilities == null) {
      capabilities = new DesiredCapabilities();
    }
    // always request native events
    ((DesiredCapabilities)capabilities).setCapability("nativeEvents", true);
    return capabilities;
  }

  public SmartClientFirefoxDriver() {
    this((FirefoxOptions)null);
  }

  @Deprecated
  public SmartClientFirefoxDriver(Capabilities capabilities) {
    this(augmentOptions(null, capabilities, null, null));
  }

  @Deprecated
  public SmartClientFirefoxDriver(FirefoxProfile profile) {
    this(augmentOptions(null, null, profile, null));
  }

  @Deprecated
  public SmartClientFirefoxDriver(FirefoxBinary binary) {
    this(augmentOptions(null, null, null, binary));
  }

  @Deprecated
  public SmartClientFirefoxDriver(FirefoxBinary binary, FirefoxProfile profile) {
    this(augmentOptions(null, null, profile, binary));
  }

  public SmartClientFirefoxDriver(FirefoxOptions options) {
    options = augmentOptions(options, null, null, null);
    // Legacy mode is read from the augmented options, so it matches what the driver is started
    // with.
    legacyMode = options.isLegacy();
    setDriver(new FirefoxDriver(options));
  }

  public SmartClientFirefoxDriver(GeckoDriverService service, FirefoxOptions options) {
    options = augmentOptions(options, null, null, null);
    legacyMode = options.isLegacy();
    setDriver(new FirefoxDriver(service, options));
  }

  public SmartClientFirefoxDriver(boolean legacyMode) {
    // The legacy flag is applied to fresh options before augmentation, and the field is assigned
    // only after super returns, so isLegacy reports false until then.
    super(new FirefoxDriver(augmentOptions(new FirefoxOptions().setLegacy(legacyMode), null, null, null)));
    this.legacyMode = legacyMode;
  }
}
