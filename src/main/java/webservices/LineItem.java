package webservices;

import java.util.Iterator;

import javax.xml.soap.Name;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;

// An order line item (only product code and quantity in this example)
public class LineItem {
    private String _productCode;
    private int _quantity;
    
    /**
     * No checks: the product code may be null and the quantity zero or negative.
     */
    public LineItem(String productCode, int quantity) {
        this._productCode = productCode;
        this._quantity = quantity;
    }
    
    // empty line item, filled in by unmarshal
    public LineItem() {}
    
    public String getProductCode() {
        return _productCode;
    }
    
    public void setProductCode(String productCode) {
        _productCode = productCode;
    }
    
    public int getQuantity() {
        return _quantity;
    }
    
    public void setQuantity(int quantity) {
        _quantity = quantity;
    }
    
    // marshal the LineItem into the specified SOAPElement
    public void marshal(SOAPElement parent, SOAPEnvelope envelope)
        throws SOAPException
    {
        // add a child element for the item
        SOAPElement item = parent.addChildElement(envelope.
            createName("item",  "acme", "http://acme.com/commerce"));
        
        // set the product code for the item
        item.addChildElement(envelope.
            createName("productCode", "acme", "http://acme.com/commerce")).
            addTextNode(_productCode);
        
        // set the quantity for the item
        item.addChildElement(envelope.
            createName("quantity", "acme", "http://acme.com/commerce")).
            addTextNode("" + _quantity);
    }
    
    // unmarshal the fields of this LineItem object from the
    // specified SOAPElement
    public void unmarshal(SOAPElement item, SOAPEnvelope envelope)
        throws SOAPException
    {
        Name productCodeName = envelope.
            createName("productCode", "acme", "http://acme.com/commerce");
        Name quantityName = envelope.
            createName("quantity", "acme", "http://acme.com/commerce");
        
        // get the product code
        Iterator i = item.getChildElements(productCodeName);
        // Only the first productCode child is read; extra ones are ignored.
        if (i.hasNext()) {
            SOAPElement productCode = (SOAPElement) i.next();
            _productCode = productCode.getValue();
        }
        else {
            // Thrown before the quantity is looked at, so neither field changes.
            throw new SOAPException(
                "line item SOAPElement is missing product code");
        }
        
        // get the quantity
        i = item.getChildElements(quantityName);
        if (i.hasNext()) {
            SOAPElement quantity = (SOAPElement) i.next();
            // parseInt rejects surrounding whitespace, decimals and a null value with
            // NumberFormatException, which is not a SOAPException. Values outside int range fail
            // the same way.
            _quantity = Integer.parseInt(quantity.getValue());
        }
        else {
            // By this point _productCode has already been overwritten, so a failed unmarshal
            // leaves the item half filled.
            throw new SOAPException(
                "line item SOAPElement is missing quantity");
        }
    }
}
