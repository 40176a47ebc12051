/*
 * The only mode; the short form of StatReporter.reportEvent passes Default.
 */
package app.stat;

public enum ReportMode {
    Default
}
