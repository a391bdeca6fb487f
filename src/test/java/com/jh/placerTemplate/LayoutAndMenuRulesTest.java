/*
 * Tests the parsing rules for the placer layout XML and the menu XML. parse feeds a layout string
 * to LayoutControllerImpl as UTF-8 bytes. The menu test writes XML to a temporary file, loads it
 * through MenuConfigLoader and checks MenuControllerImpl's result. Its finally block reloads the
 * menu shipped in assets so later tests see it again.
 */
package com.jh.placerTemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jh.placerTemplate.analytical.layout.LayoutControllerImpl;
import com.jh.placerTemplate.analytical.layout.model.Container;
import com.jh.placerTemplate.analytical.layout.model.Grid;
import com.jh.placerTemplate.analytical.layout.model.Page;
import com.jh.placerTemplate.analytical.layout.model.Text;
import com.jh.placerTemplate.analytical.menu.MenuConfigLoader;
import com.jh.placerTemplate.analytical.menu.MenuControllerImpl;
import com.jh.templateinterface.constants.TemplateConstants;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LayoutAndMenuRulesTest {

	private ArrayList<Container> parse(String xml) throws Exception {
		return LayoutControllerImpl.getInstance().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void layoutNodesBecomeWidgetsAndUnknownOnesAreSkipped() throws Exception {
		// The banner node and the video inside the grid are not known kinds, so both are dropped,
		// the banner together with its nested text.
		ArrayList<Container> layout = parse("<layout><container position=\"top\">"
				+ "<page proportion=\"0.25\"><grid id=\"g\" colums=\"2\" row=\"3\" isPager=\"true\" color=\"red\">"
				+ "<image id=\"a\"/><video id=\"v\"/><image id=\"b\"/></grid></page>"
				+ "<banner><text id=\"hidden\"/></banner><text id=\"t\" text=\"Hi\" textSize=\"18\"/>"
				+ "</container><container position=\"bottom\"/></layout>");
		assertEquals(2, layout.size());
		assertEquals("bottom", layout.get(1).position);
		// Two elements remain in the top container: the page and the text.
		assertEquals(2, layout.get(0).elements.size());
		Page page = (Page) layout.get(0).elements.get(0);
		assertEquals(0.25f, page.proportion, 0);
		Grid grid = (Grid) page.elements.get(0);
		assertEquals(2, grid.colums);
		assertEquals(3, grid.row);
		assertTrue(grid.isPager);
		assertEquals(2, grid.elements.size());
		assertEquals("b", grid.elements.get(1).id);
		Text text = (Text) layout.get(0).elements.get(1);
		assertEquals("Hi", text.text);
		assertEquals(18, text.textSize);
		// The text node gives no color, so the default #333333 applies.
		assertEquals("#333333", text.textColor);
	}

	@Test(expected = NumberFormatException.class)
	public void layoutNumberMustBeANumber() throws Exception {
		// colums is parsed as an integer, so a word fails rather than falling back to a default.
		parse("<layout><container><grid colums=\"four\"/></container></layout>");
	}

	@Test
	public void menuFileGroupsChildItemsAndSortsByOrder() throws Exception {
		try {
			MenuConfigLoader.newInstance().pase(write("<menu><mainmenu>"
					+ "<item><id>b</id><name>B</name><order>2</order><parentid>00000000-0000-0000-0000-000000000000</parentid></item>"
					+ "<item><id>c</id><name>C</name><order>3</order><parentid>b</parentid></item>"
					+ "<item><id>a</id><name>A</name><order>1</order></item>"
					+ "</mainmenu></menu>"));
			ArrayList<JHMenuItem> items = MenuControllerImpl.getInstance().getMenuItems();
			// c names b as its parent, so only a and b are top-level, sorted by order 1 then 2.
			assertEquals(2, items.size());
			assertEquals("a", items.get(0).getId());
			assertEquals("b", items.get(1).getId());
			// The child item is not a key of the main menu.
			assertNull(MenuControllerImpl.getInstance().getMainMenu().get("c"));
			// TemplateConstants.items must equal the loaded items.
			assertEquals(items, TemplateConstants.items);
		} finally {
			// 恢复随程序发布的菜单
			InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PlacerTemplateApp.MENU_FILE);
			// available() is taken as the whole asset size and read in one call.
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			MenuConfigLoader.newInstance().pase(write(new String(data, "UTF-8")));
		}
		// The shipped menu has three top-level items.
		assertEquals(3, MenuControllerImpl.getInstance().getMenuItems().size());
	}

	private File write(String xml) throws Exception {
		File file = File.createTempFile("menu", ".xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		return file;
	}
}
