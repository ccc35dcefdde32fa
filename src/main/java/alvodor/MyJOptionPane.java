/*
 * An empty subclass of JOptionPane; CRFB calls the inherited static showMessageDialog through it.
 */
package alvodor;

import javax.swing.JOptionPane;

public class MyJOptionPane extends JOptionPane {
}
