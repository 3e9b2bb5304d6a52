/*
 * Checks two custom cell renderers through JTable.prepareRenderer, which passes selection and
 * focus state the way painting does. Each test builds a DefaultTableModel with string cells and
 * installs the renderer as the Object default with a column index. It then asserts colors,
 * strikethrough and label text row by row.
 */
package Components.JTableRender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.font.TextAttribute;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class JTableRenderTest {

    /**
     * True only when the font's strikethrough attribute is STRIKETHROUGH_ON; a font without that
     * attribute yields null and so false.
     */
    private static boolean tachado(Component c) {
        return TextAttribute.STRIKETHROUGH_ON.equals(c.getFont().getAttributes().get(TextAttribute.STRIKETHROUGH));
    }

    @Test
    public void existenciaStockColoreaPorStock() {
        JTable table = new JTable(new DefaultTableModel(new Object[][]{
            {"Arroz", "1,250.00"}, {"Frijol", "0.00"}, {"Sal", "-2"}}, new Object[]{"nombre", "stock"}));
        table.setDefaultRenderer(Object.class, new RenderExistenciaStock(1));

        Component c = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        assertEquals(Color.white, c.getBackground());
        assertFalse(tachado(c));
        // Rows 1 and 2 hold "0.00" and "-2", so zero and negative stock both get the pink
        // background and red text, while "1,250.00" in row 0 stays white.
        for (int row = 1; row <= 2; row++) {
            c = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
            assertEquals(new Color(0xf6ccd0), c.getBackground());
            assertEquals(new Color(0xff0000), c.getForeground());
            assertFalse(tachado(c));
        }

        // Selecting the zero-stock row adds strikethrough but keeps the red text; the table's
        // selection background is also expected to change.
        table.setRowSelectionInterval(1, 1);
        c = table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0);
        assertTrue(tachado(c));
        assertEquals(new Color(0xff0000), c.getForeground());
        assertEquals(new Color(0xfad6c8), table.getSelectionBackground());

        // Calendar months are zero-based, so month 11 shows as 12 in the expected day/month/year
        // text.
        table.setValueAt(new GregorianCalendar(2026, 11, 10).getTime(), 0, 0);
        c = table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
        assertEquals("10/12/2026", ((JLabel) c).getText());
    }

    @Test
    public void telefonoTachaEstado3y7() {
        JTable table = new JTable(new DefaultTableModel(new Object[][]{
            {"555-0101", "3"}, {"555-0102", "7"}, {"555-0103", "1"}}, new Object[]{"telefono", "estado"}));
        table.setDefaultRenderer(Object.class, new RenderTelefono(1));

        // Estado values "3" and "7" in column 1 both make the row red and struck through, also
        // when it is selected.
        for (int row = 0; row <= 1; row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
            assertEquals(new Color(0xff0000), c.getForeground());
            assertTrue(tachado(c));
        }
        table.setRowSelectionInterval(1, 1);
        assertTrue(tachado(table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)));

        // Any other estado, here "1", is not struck and gets the foreground asserted below.
        Component c = table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
        assertFalse(tachado(c));
        assertEquals(new Color(0x22222), c.getForeground());
    }
}
