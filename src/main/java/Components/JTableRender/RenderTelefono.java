/*
 * Styles each JTable cell from an integer held in a fixed column of the same row. When that
 * integer is 3 or 7 the text is red and struck through. Otherwise it is plain Tahoma on white.
 * Selected rows also change the table's own selection colours, which every later cell then shares.
 * Date values are shown as day/month/year.
 */
package Components.JTableRender;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RenderTelefono extends DefaultTableCellRenderer {

    /**
     * Column index read on every call to decide the whole row's style.
     */
    int col;
    private Font normal = new Font("Arial", Font.PLAIN, 9);
    private Color color1 = Color.white;
    private Color color2 = new Color(249, 249, 249);
    SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");

    public RenderTelefono(int index) {
        col = index;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        setEnabled(table == null || table.isEnabled());
        setBackground(Color.white);
        // The super call copies this font onto the renderer, so it is the default until a branch
        // below replaces it.
        table.setFont(normal);

        if (isSelected) {
            setBackground(new Color(0xf5f5f7));
        }
        setOpaque(true);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(0x999999)));
        // Integer.parseInt throws NumberFormatException, which is not caught here, on empty or
        // non-integer text such as 3.0. A value of 7 takes this branch and 5 takes the else
        // branch.
        if (Integer.parseInt(table.getValueAt(row, col).toString()) == 3 || Integer.parseInt(table.getValueAt(row, col).toString()) == 7) {
            if (!isSelected) {
                setForeground(Color.red);
                // The attribute map of this Serif font, with strikethrough added, is applied on
                // top of the Tahoma base font two lines below.
                Font font = new Font("Serif", Font.PLAIN, 12);
                Map attributes = font.getAttributes();  //tachado cuando el valor sea 3 o 7
                attributes.put(TextAttribute.STRIKETHROUGH, TextAttribute.STRIKETHROUGH_ON);
                setFont(new Font("Tahoma", Font.PLAIN, 9).deriveFont(attributes));
            } else {
                Map<TextAttribute, Boolean> fontAttributes = new HashMap<TextAttribute, Boolean>();
                fontAttributes.put(TextAttribute.STRIKETHROUGH,
                        TextAttribute.STRIKETHROUGH_ON);
                setFont(new Font("Tahoma", Font.PLAIN, 9).deriveFont(fontAttributes));
                setForeground(Color.red);
                // The super call has already read the table's old selection colour for this cell,
                // so the new colour shows on cells painted after it.
                table.setSelectionBackground(new Color(0xfad6c8));
            }
        } else {
            if (!isSelected) {
                setBackground(Color.white);
                setForeground(new Color(0x22222));
                setFont(new Font("Tahoma", Font.PLAIN, 9));
            } else {
                // Resets the table-wide selection colours that an earlier row with 3 or 7 may have
                // changed.
                table.setSelectionBackground(new Color(0xcccccc));
                table.setSelectionForeground(Color.black);
            }

        }
        // Replaces the toString text set by the super call with the dd/MM/yyyy form.
        if (value instanceof Date) {
            value = f.format(value);
            setValue(value);
        }
        return this;
    }

}
