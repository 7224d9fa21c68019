package oracle.adfmf.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import oracle.adfmf.framework.exception.AdfException;

/**
 * Stand-in for MAF: parses XML with the JDK's parser into an XmlAnyDefinition tree.
 */
public class KXmlUtil {
	/**
	 * Ignores type and rootName, always building an XmlAnyDefinition; MAF builds the given type.
	 */
	public static Object loadFromXml(InputStream in, Class<?> type, String rootName) {
		try {
			return toDefinition(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (Exception e) {
			throw new AdfException(e.toString(), "ERROR");
		}
	}

	private static XmlAnyDefinition toDefinition(Element element) {
		XmlAnyDefinition definition = new XmlAnyDefinition(element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			definition.getAttributes().put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				definition.getChildDefinitions().add(toDefinition((Element) child));
			}
		}
		return definition;
	}
}
