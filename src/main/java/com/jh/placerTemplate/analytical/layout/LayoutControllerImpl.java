/*
 * Reads the home layout XML into a list of Container objects made of Widget trees, and caches the
 * result in the single instance. Each known element name gives a new widget of the mapped class.
 * Each attribute is copied into the public field of the same name, converted to the field's type.
 * Children are read recursively only for widgets that have a public elements field.
 */
package com.jh.placerTemplate.analytical.layout;

import com.jh.common.app.application.AppSystem;
import com.jh.placerTemplate.analytical.layout.model.BottomMenu;
import com.jh.placerTemplate.analytical.layout.model.CarouselFigure;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Image;
import com.jh.placerTemplate.analytical.layout.model.List;
import com.jh.placerTemplate.analytical.layout.model.Page;
import com.jh.placerTemplate.analytical.layout.model.Scroll;
import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.layout.model.Widget;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 
* 功能描述:
* 布局解析：assets/layout.xml 中每个 container 为一个 Container，其子节点为控件，
* 节点属性按同名字段赋值；不认识的节点连同其子节点忽略
 */
public class LayoutControllerImpl {
	public static final String LAYOUT_FILE = "layout.xml";
	private static LayoutControllerImpl instance;
	/**
	 * Maps element names to widget classes. Names are case-sensitive, and only these eight become
	 * widgets.
	 */
	private static final HashMap<String, Class<? extends Widget>> TAGS = new HashMap<String, Class<? extends Widget>>();
	static {
		TAGS.put("image", Image.class);
		TAGS.put("text", Text.class);
		TAGS.put("grid", Grid.class);
		TAGS.put("page", Page.class);
		TAGS.put("scroll", Scroll.class);
		TAGS.put("list", List.class);
		TAGS.put("carouselFigure", CarouselFigure.class);
		TAGS.put("bottomMenu", BottomMenu.class);
	}
	/**
	 * Null until getLayout first runs. After that it is reused for the life of the process.
	 */
	private ArrayList<Container> layout;

	public static synchronized LayoutControllerImpl getInstance() {
		if (instance == null) {
			instance = new LayoutControllerImpl();
		}
		return instance;
	}

	/**
	 * 首次调用时读取布局文件；文件缺失或有误时为空布局
	 */
	public synchronized ArrayList<Container> getLayout() {
		// A failed read also stores an empty list, so the file is not read again.
		if (layout == null) {
			try {
				InputStream in = AppSystem.getInstance().getContext().getAssets().open(LAYOUT_FILE);
				layout = parse(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				layout = new ArrayList<Container>();
			}
		}
		return layout;
	}

	public ArrayList<Container> parse(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		ArrayList<Container> containers = new ArrayList<Container>();
		// Finds container elements at any depth, in document order.
		NodeList nodes = root.getElementsByTagName("container");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element node = (Element) nodes.item(i);
			Container container = new Container();
			// A missing position attribute gives an empty string.
			container.position = node.getAttribute("position");
			container.elements = parseWidgets(node);
			containers.add(container);
		}
		return containers;
	}

	private ArrayList<Widget> parseWidgets(Element parent) throws Exception {
		ArrayList<Widget> widgets = new ArrayList<Widget>();
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Text, comment and unknown element nodes are skipped, together with everything inside
			// them.
			if (child.getNodeType() != Node.ELEMENT_NODE || !TAGS.containsKey(child.getNodeName())) {
				continue;
			}
			// Each widget class needs a public no-argument constructor.
			Widget widget = TAGS.get(child.getNodeName()).newInstance();
			NamedNodeMap attrs = child.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				// For example, colums="3" on a grid sets Grid.colums to 3, and marginLeft="8" sets
				// the field inherited from Widget.
				setField(widget, attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			}
			// Only Grid, Page and Scroll declare elements. Child nodes of any other widget are
			// ignored.
			Field elements = field(widget.getClass(), "elements");
			if (elements != null) {
				elements.set(widget, parseWidgets((Element) child));
			}
			widgets.add(widget);
		}
		return widgets;
	}

	/**
	 * 数字写错时抛出 NumberFormatException
	 */
	private void setField(Widget widget, String name, String value) throws Exception {
		Field f = field(widget.getClass(), name);
		// Attributes with no matching field are ignored, and an attribute named elements cannot
		// replace the list.
		if (f == null || f.getType() == ArrayList.class) {
			return;
		}
		if (f.getType() == int.class) {
			// Trimmed first, so " 3 " is read as 3.
			f.setInt(widget, Integer.parseInt(value.trim()));
		} else if (f.getType() == float.class) {
			f.setFloat(widget, Float.parseFloat(value.trim()));
		} else if (f.getType() == boolean.class) {
			// Only "true", in any letter case, gives true. Any other value, "1" included, gives
			// false.
			f.setBoolean(widget, Boolean.parseBoolean(value.trim()));
		} else {
			// String fields get the raw value, untrimmed.
			f.set(widget, value);
		}
	}

	private Field field(Class<?> cls, String name) {
		try {
			// getField finds only public fields, including inherited ones.
			return cls.getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}
}
