/*
 * Mutable pair of a text label and whether it is selected.
 */
package app.recovery;

public class CheckableLabel {
    public String label;
    public boolean selected;
    public CheckableLabel(String label, boolean selected)
    {
        this.label = label;
        this.selected = selected;
    }
}
