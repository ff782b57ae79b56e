/*
 * Tests the New Group wizard's name checks and its finish step. The first test types bad names,
 * then a good one, into the page's first Text widget and checks page completeness and the error
 * message. The second builds a fake workbench, window and page from dynamic proxies so that
 * doFinish can open an editor. It records the first argument of openEditor and expects it to be
 * the new group's wrapper. The third writes an unreadable group file into the fixture and expects
 * doFinish to fail with an error left on the page.
 */
package com.elvilix.admin.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.ui.KBFixture;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Rule;
import org.junit.Test;

/** Job 8: the New Group wizard. */
public class NewGroupWizardTest {
	@Rule
	public KBFixture kb = new KBFixture();

	@Test
	public void pageCompletesOnlyWithAGoodName() {
		GroupWizardPage page = new GroupWizardPage("Add New Group");
		page.createControl(kb.shell);
		// The page's first Text widget is taken to be the name field.
		Text name = KBFixture.find(kb.shell, Text.class).get(0);
		// A slash, a double quote and the empty string must each leave the page incomplete and
		// give a message.
		for (String bad : new String[] { "a/b", "say \"hi\"", "" }) {
			name.setText(bad);
			assertFalse("complete with '" + bad + "'", page.isPageComplete());
			assertNotNull(page.getErrorMessage());
		}
		name.setText("QA");
		assertTrue(page.isPageComplete());
		assertNull(page.getErrorMessage());
	}

	@Test
	public void finishAddsANewGroupAndOpensIt() throws Exception {
		List<Object> opened = new ArrayList<>();
		// Only these three methods are answered; any other call returns null. For a method with a
		// primitive return type, that null makes the proxy throw NullPointerException.
		IWorkbenchPage page = fake(IWorkbenchPage.class, (method, args) -> switch (method) {
			case "getViewReferences" -> new IViewReference[0];
			case "getEditorReferences" -> new IEditorReference[0];
			case "openEditor" -> {
				// The first argument of IWorkbenchPage.openEditor is the editor input.
				opened.add(args[0]);
				yield null;
			}
			default -> null;
		});
		// Each fake answers only the getter that leads to the next fake: workbench, then window,
		// then page.
		IWorkbenchWindow window = fake(IWorkbenchWindow.class, (m, a) -> m.equals("getActivePage") ? page : null);
		IWorkbench workbench = fake(IWorkbench.class, (m, a) -> m.equals("getActiveWorkbenchWindow") ? window : null);
		NewGroupWizard wizard = new NewGroupWizard();
		wizard.initWizard(workbench, null);
		wizard.addPages();
		wizard.mainPage.createControl(kb.shell);
		KBFixture.find(kb.shell, Text.class).get(0).setText("QA");

		assertTrue(wizard.doFinish());

		GroupWrapper gw = kb.group("QA");
		assertNotNull(gw);
		// The group must be in the model and still marked new, and exactly one editor must have
		// opened on that same object.
		assertTrue(gw.isNewObject());
		assertEquals(1, opened.size());
		assertSame(gw, opened.get(0));
	}

	@Test
	public void finishKeepsTheWizardOpenWhenTheGroupsCannotBeRead() throws Exception {
		Files.writeString(kb.groupFile("Broken"), "not a group");
		// initWizard is never called here, so no workbench is given; doFinish must fail before any
		// editor is opened.
		NewGroupWizard wizard = new NewGroupWizard();
		wizard.addPages();
		wizard.mainPage.createControl(kb.shell);
		KBFixture.find(kb.shell, Text.class).get(0).setText("QA");

		assertFalse(wizard.doFinish());
		assertNotNull(wizard.mainPage.getErrorMessage());
	}

	private static <T> T fake(Class<T> type, BiFunction<String, Object[], Object> answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> switch (method.getName()) {
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					case "toString" -> "fake " + type.getSimpleName();
					default -> answer.apply(method.getName(), args);
				}));
	}
}
