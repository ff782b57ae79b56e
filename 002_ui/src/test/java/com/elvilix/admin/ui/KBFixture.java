package com.elvilix.admin.ui;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.elvilix.admin.core.AdminDataManager;
import com.elvilix.admin.core.models.GroupWrapper;
import com.elvilix.admin.core.models.UserWrapper;
import com.elvilix.core.SessionManager;
import com.elvilix.core.models.DataObject;
import com.elvilix.core.models.DataParent;
import com.elvilix.core.models.ISaveableWrapper;
import com.elvilix.core.ui.OMFormToolkit;
import com.elvilix.generated.Group;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * Joins the plug-ins as the program does, against a KB server on a fresh copy of the sample data,
 * logged in as "admin"; gives a shell for the UI, disposed after the test.
 */
public class KBFixture extends ExternalResource {
	/**
	 * Static because the adapter manager is shared by the whole JVM; registering again in later
	 * tests is skipped.
	 */
	private static boolean adaptersRegistered;

	private final TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private Path data;
	private OMFormToolkit toolkit;
	public Shell shell;

	/** The UI plug-in outside OSGi: constructing it runs the start-up; its store is in memory. */
	public static class TestActivator extends Activator {
		private final PreferenceStore store = new PreferenceStore();

		@Override
		public IPreferenceStore getPreferenceStore() {
			return store;
		}
	}

	@Override
	protected void before() throws Throwable {
		tmp.create();
		data = tmp.newFolder("data").toPath();
		// Relative to the working directory, so tests must run from the module directory.
		Path sample = Path.of("../stubs/kbserver/data");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path to = data.resolve(sample.relativize(f).toString());
				if (Files.isDirectory(f)) {
					Files.createDirectories(to);
				} else {
					Files.copy(f, to);
				}
			}
		}
		server = kbserver.KBServer.start(0, data);
		// Set before the activator, because constructing it runs the start-up, which reads them.
		System.setProperty("elvilix.kbserver", "http://localhost:" + server.getAddress().getPort());
		System.setProperty("elvilix.user", "admin");
		System.setProperty("elvilix.lazyLoad", "false");
		System.setProperty("elvilix.applicationType", "8");
		new TestActivator();
		// The instance is not kept; group() and user() reach it through getInstance().
		new AdminDataManager(SessionManager.getSession());
		if (!adaptersRegistered) {
			AdapterManager.getDefault().registerAdapters(new AdapterFactory(), DataObject.class);
			adaptersRegistered = true;
		}
		shell = new Shell(Display.getDefault());
	}

	@Override
	protected void after() {
		shell.dispose();
		// The toolkit exists only if edit() ran.
		if (toolkit != null) {
			toolkit.dispose();
		}
		server.stop(0);
		tmp.delete();
	}

	public GroupWrapper group(String name) throws Exception {
		return (GroupWrapper) AdminDataManager.getInstance().getGroupsRoot(false, null).getChildNamed(name);
	}

	public UserWrapper user(String name) throws Exception {
		return (UserWrapper) AdminDataManager.getInstance().getUsersRoot(false, null).getChildNamed(name);
	}

	/** Starts editing the input as its editor does and adds the part to a new form. */
	public <P extends IFormPart> P edit(DataParent input, P part) {
		((ISaveableWrapper) input).startEdit();
		input.initModel();
		toolkit = new OMFormToolkit(shell.getDisplay());
		ScrolledForm form = toolkit.createScrolledForm(shell);
		form.getBody().setLayout(new TableWrapLayout());
		new ManagedForm(toolkit, form).addPart(part);
		return part;
	}

	/** The group as the server has it now. */
	public Group serverGroup(String name) throws Exception {
		return SessionManager.getSession().getDataManager().getGroup(true, name);
	}

	public Set<String> serverMembers(String group) throws Exception {
		return new TreeSet<>(Arrays.asList(serverGroup(group).Members));
	}

	public Path groupFile(String name) {
		return data.resolve("groups").resolve(URLEncoder.encode(name, UTF_8) + ".xml");
	}

	public List<String> serverUsers() throws Exception {
		// One user name per line.
		return Files.readAllLines(data.resolve("users.txt"));
	}

	/** Every control of the given type under the root, depth first. */
	public static <T> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The root itself counts when it matches.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** Names of the table's rows, or of the checked ones only. */
	public static Set<String> rows(Table table, boolean checkedOnly) {
		Set<String> names = new TreeSet<>();
		for (TableItem item : table.getItems()) {
			if (!checkedOnly || item.getChecked()) {
				names.add(((DataObject) item.getData()).getName());
			}
		}
		return names;
	}

	/** Checks or unchecks the row of the named object as a user does. */
	public static void check(Table table, String name, boolean checked) {
		for (TableItem item : table.getItems()) {
			if (((DataObject) item.getData()).getName().equals(name)) {
				item.setChecked(checked);
				// setChecked alone fires no event, so a Selection event with detail CHECK is sent
				// as a user's click would send it.
				Event e = new Event();
				e.item = item;
				e.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, e);
				return;
			}
		}
		// Fails the test when no row has that name.
		throw new AssertionError("no row " + name);
	}
}
