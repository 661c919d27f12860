import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class TracingOptionsPanel extends JPanel {
   
    private Vector checkBoxes = new Vector(0);

    private JCheckBox routingOutput = new JCheckBox("Add update details to output", false);

    private JTextField firstOutput, secondOutput;
    //check box that enables the iteration range
    private JCheckBox rangeSetter = new JCheckBox("Set Range", false);
    //values that store output range
    private int rangeFrom, rangeTo;
    
    /**
     * this class constructs the node list and the menu to be added to the application
     */
    public TracingOptionsPanel(Vector nodes){
        
        setPreferredSize(new Dimension(100,150));
        setBorder(BorderFactory.createTitledBorder("Tracing Options..."));
        
        //create panel to hold union of menus & ranges
        setLayout(new BorderLayout());
        
        checkBoxes = new Vector(0);
        //add nodes to menu
        JPanel nodePanel = new JPanel();
        nodePanel.add(new JLabel("Only output the following node details"));
        for(int i = 0; i< nodes.size(); i++){
            //create check box
            JCheckBox b = new JCheckBox(((Node) nodes.elementAt(i)).getNodeName(), true);
            // The node name is stored as the action command so outputNode can find this box by
            // name.
            b.setActionCommand(((Node) nodes.elementAt(i)).getNodeName());
            
            checkBoxes.addElement(b);
            nodePanel.add(b);
        }
        
        //move the node check box panel to scroll panel
        JScrollPane sP = new JScrollPane(nodePanel);

        sP.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        //add the node list pane
        this.add(sP, BorderLayout.CENTER);

        //create panel to take output range param
        JPanel rangePanel = new JPanel();
        
        //initiate text fields & check box to define range
        firstOutput = new JTextField(5);
        secondOutput = new JTextField(5);

        rangePanel.add(new JLabel("Specify a range of iterations (inclusive)..."));

        rangePanel.add(new JLabel("From"));
        
        rangePanel.add(firstOutput);

        rangePanel.add(new JLabel("To"));

        rangePanel.add(secondOutput);

        rangePanel.add(rangeSetter);
        
        rangeSetter.setActionCommand("setRange");
                
        rangeSetter.addActionListener(
            new ActionListener() {
                //when theres an action from the range setter check box
                public void actionPerformed (ActionEvent e){
                    //when setting the range
                    if(((JCheckBox)e.getSource()).isSelected()){
                        //try parse the values from the text fields
                        try{
                            // Empty or non-numeric text throws NumberFormatException, which shares
                            // the error path with an invalid range.
                            int f = Integer.parseInt(firstOutput.getText());
                            
                            int l = Integer.parseInt(secondOutput.getText());

                            //make sure that the ranges are within valid limits
                            if(!(f>=0 && l > 0 && l >= f))
                                throw new NumberFormatException();
                            //update the range info
                            rangeFrom = f;
                            rangeTo = l;

                            //output success message
                            JOptionPane.showMessageDialog(
                                null,
                                "The range has now been set",
                                "Iteration Output Range Set",
                                JOptionPane.INFORMATION_MESSAGE);                            
                            
                        }                        
                        catch (NumberFormatException n){

                            // Unticks the box so isInRange goes on treating every iteration as in
                            // range after a failed parse.
                            rangeSetter.setSelected(false);

                            //output error message
                            JOptionPane.showMessageDialog(
                                null,
                                "Couldn't parse the ranges - Ensure they are valid integers in a valid range",
                                "Invalid Integer Range",
                                JOptionPane.ERROR_MESSAGE);
                        } //end of catch statment
                    }
                    //if removing range
                    else{
			// reset textfields
			firstOutput.setText(null);
			// Only the text fields are cleared; rangeFrom and rangeTo keep their old values but
			// are ignored while the box is unticked.
			secondOutput.setText(null);
                        //output success message
                        JOptionPane.showMessageDialog(
                                null,
                                "The range has now been removed",
                                "Iteration Output Range Removed",
                                JOptionPane.INFORMATION_MESSAGE);                            
			
                    }
                }
            }
        );//end of addActionListener for range

        //add routing details to the options
        JPanel routingPanel = new JPanel();
        routingPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        routingPanel.add(routingOutput);
        routingPanel.setToolTipText("Outputs the update status of each route based on information received during last iteration");
        
        //add border to show modules
        rangePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        
        //combine panels
        JPanel cP = new JPanel();
        cP.add(rangePanel);
        cP.add(routingPanel);
        
        this.add(cP, BorderLayout.NORTH);
        
    }    
    
    /**
     * gets the range set status for the parameter
     */
    public boolean isInRange(int val){
        //if range is not selcted return true all the time
        if(!rangeSetter.isSelected())
            return true;
        //otherwise return if within the range
        else if(rangeFrom <= val && val<= rangeTo)
            return true;
        //else return false
        else
            return false;
    }
    
    /**
     * Gets if the node name passed as a parameter is set to be output
     */
    public boolean outputNode(String n){
        // Matches by action command, which the constructor sets to the node name, so the label
        // text is never consulted.
        for(int i =0; i < checkBoxes.size(); i++){
            JCheckBox b = ((JCheckBox)checkBoxes.elementAt(i));
            
            //see if this is the check box we are looking for
            if(b.getActionCommand().equals(n)){
                if(b.isSelected())
                    return true;
                else
                    return false;
            }
        }
        // A name with no check box is never output.
        return false;
    }

    /**
     * Returns true if the additional routing details should be output
     */
    public boolean additionalRoutingDetails(){
        return routingOutput.isSelected();
    }
}
