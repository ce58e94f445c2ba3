package models;

/** One line of the diagnostics or system-logs view; a header line starts a section. */
public final class DiagnosticEntry {
    public final String text;
    public final boolean isHeader;

    public DiagnosticEntry(String text, boolean isHeader) {
        this.text = text;
        this.isHeader = isHeader;
    }
}
