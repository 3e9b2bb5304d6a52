/*
 * Loads a small product table into an H2 in-memory database and shows it in a Swing JTable beside
 * a report preview. It then drives Export through files and viewers. Rows from one query fill a
 * ModelClass for the table, and fresh ResultSets from the same query feed Export. The report gets
 * its input, loadReport, connection, parameters and title before any output call.
 */
import Components.JTableRender.RenderExistenciaStock;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import sistema.ModelClass;

public class Ejemplo {

    /**
     * Each call runs the query again and returns a new scrollable, read-only cursor, with rows
     * sorted by nombre.
     */
    static ResultSet consulta(Connection cn) throws Exception {
        return cn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                .executeQuery("SELECT nombre, stock, estado FROM productos ORDER BY nombre");
    }

    public static void main(String[] args) throws Exception {
        // An unnamed H2 mem URL gives a database private to this connection.
        Connection cn = DriverManager.getConnection("jdbc:h2:mem:");
        // The rows include a zero stock, a negative stock and estado values 3 and 7.
        cn.createStatement().execute("CREATE TABLE productos (nombre VARCHAR(40), stock DECIMAL(10,2), estado INT);"
                + "INSERT INTO productos VALUES ('Arroz', 1250.5, 1), ('Frijol', 0, 1), ('Sal', 35, 3),"
                + " ('Azucar', -2, 1), ('Cafe', 80, 7), ('Harina', 12, 1)");

        ModelClass modelo = new ModelClass();
        for (String campo : new String[]{"nombre", "stock", "estado"}) {
            modelo.addColumn(campo);
        }
        ResultSet rs = consulta(cn);
        while (rs.next()) {
            modelo.addRow(new Object[]{rs.getObject(1), rs.getObject(2), rs.getObject(3)});
        }
        JTable tabla = new JTable(modelo);
        // Index 1 is the stock column; column 2 (estado) then gets its own renderer, which JTable
        // prefers over this Object default.
        tabla.setDefaultRenderer(Object.class, new RenderExistenciaStock(1));
        tabla.getColumnModel().getColumn(2).setCellRenderer(new RenderTelefono(2));

        Export export = new Export();
        export.setInput("examples/productos.jrxml");
        export.loadReport();
        export.setConnection(cn);
        Map parametros = new HashMap();
        parametros.put("titulo", "Inventario");
        export.setParameters(parametros);
        export.setTitle("Productos");

        JPanel vista = new JPanel();
        export.setResult(consulta(cn));
        export.getReporViewPreview(vista);
        JFrame frame = new JFrame("Ejemplo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tabla), vista));
        frame.setSize(1200, 700);
        frame.setVisible(true);

        export.setOutput("target/productos.pdf");
        export.getPDFFile();
        export.setOutput("target/productos.xls");
        export.getXLSFile();
        export.setOutput("target/productos.docx");
        export.getDOCXFile();

        // A fresh cursor is passed here instead of the one given to the preview.
        export.setResult(consulta(cn));
        export.getReporView(frame);
        export.setModeldata(modelo);
        export.getReporViewModel(frame);
    }
}
