package me.andpay.timobileframework.flow.imp;

import android.app.Activity;
import android.content.Intent;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.andpay.timobileframework.flow.TiFlowCallback;
import me.andpay.timobileframework.flow.TiFlowConfigException;
import me.andpay.timobileframework.flow.TiFlowControl;

/**
 * Runs the flows defined in the classpath file {@value #FLOW_FILE}:
 *
 * <pre>
 * &lt;flows&gt;
 *   &lt;nodes name="group"&gt;                        nodes shared by several flows
 *     &lt;node name="n1" activity="a.b.FirstActivity"&gt;
 *       &lt;transition on="success" to="n2"/&gt;
 *     &lt;/node&gt;
 *     &lt;node name="n2" action="some.intent.action"/&gt;
 *     &lt;transition on="go_home" to="@end"/&gt;  a transition of every node
 *   &lt;/nodes&gt;
 *   &lt;flow name="f" start="n1" nodes="group"/&gt;  (or with its own node elements)
 * &lt;/flows&gt;
 * </pre>
 *
 * A node's screen is an activity class or an intent action; classes are named, not loaded, so a
 * missing one only fails when its node is reached. One flow runs at a time; it keeps a back stack
 * of its nodes and their activities. A transition to a node already on the stack goes back to it:
 * the activities above it are finished and it hears {@link TiFlowCallback#callback} with the name
 * of the node left. A transition to "@end" finishes the flow's activities and ends the flow. The
 * flow's data lives in memory only.
 */
public class TiFlowControlImpl implements TiFlowControl {

	public static final String FLOW_FILE = "flow/flows.xml";

	private static final String END = "@end";

	private static TiFlowControlImpl instance;

	private Map<String, FlowDef> flowDefs;

	private FlowInstance current;

	public static synchronized TiFlowControlImpl instanceControl() {
		if (instance == null) {
			instance = new TiFlowControlImpl();
		}
		return instance;
	}

	@Override
	public synchronized void startFlow(Activity activity, String flowName) {
		FlowDef def = getFlowDefs().get(flowName);
		if (def == null) {
			throw new TiFlowConfigException("no flow " + flowName + " in " + FLOW_FILE);
		}
		current = new FlowInstance(def);
		launch(activity, def.node(def.start), null);
	}

	/**
	 * Called by a flow screen when it is created: binds it to the node launched for it, or, for a
	 * node's screen started by a plain intent, puts its node on the stack.
	 */
	public synchronized void attach(Activity activity) {
		if (current != null) {
			stepOf(activity);
		}
	}

	@Override
	public void nextSetup(Activity activity, String transition) {
		nextSetup(activity, transition, null);
	}

	@Override
	public synchronized void nextSetup(Activity activity, String transition,
			Map<String, String> extras) {
		if (current == null) {
			throw new TiFlowConfigException("no flow is running for " + transition + " from "
					+ activity.getClass().getName());
		}
		Step step = stepOf(activity);
		if (step == null) {
			throw new TiFlowConfigException(activity.getClass().getName() + " is no node of flow "
					+ current.def.name);
		}
		String to = step.node.transitions.get(transition);
		if (to == null) {
			to = current.def.transitions.get(transition);
		}
		if (to == null) {
			throw new TiFlowConfigException("node " + step.node.name + " of flow "
					+ current.def.name + " has no transition " + transition);
		}
		if (END.equals(to)) {
			for (Step s : current.steps) {
				finish(s.activity());
			}
			current = null;
			return;
		}
		Node target = current.def.node(to);
		for (int i = current.steps.size() - 1; i >= 0; i--) {
			if (current.steps.get(i).node == target) {
				backTo(i, step.node.name);
				return;
			}
		}
		launch(activity, target, extras);
	}

	@Override
	public synchronized void previousSetup(Activity activity) {
		Step step = current == null ? null : stepOf(activity);
		finish(activity);
		if (step != null) {
			int index = current.steps.indexOf(step);
			if (index > 0) {
				backTo(index - 1, step.node.name);
			} else {
				current.steps.remove(step);
			}
		}
	}

	@Override
	public synchronized <T> T getFlowContextData(Class<T> type) {
		return current == null ? null : type.cast(current.data.get(type));
	}

	@Override
	public synchronized void setFlowContextData(Object data) {
		if (current == null) {
			throw new IllegalStateException("no flow is running");
		}
		current.data.put(data.getClass(), data);
	}

	@Override
	public synchronized boolean isInFlow() {
		return current != null;
	}

	@Override
	public synchronized String getCurrentFlowName() {
		return current == null ? null : current.def.name;
	}

	/**
	 * Finishes the activities above the step at index and tells its activity which node was left.
	 */
	private void backTo(int index, String sourceNodeName) {
		while (current.steps.size() > index + 1) {
			finish(current.steps.remove(current.steps.size() - 1).activity());
		}
		Activity target = current.steps.get(index).activity();
		if (target instanceof TiFlowCallback) {
			((TiFlowCallback) target).callback(sourceNodeName);
		}
	}

	private void launch(Activity source, Node node, Map<String, String> extras) {
		Intent intent = new Intent();
		if (node.activity != null) {
			intent.setClassName(source, node.activity);
		} else {
			intent.setAction(node.action);
		}
		if (extras != null) {
			for (Map.Entry<String, String> extra : extras.entrySet()) {
				intent.putExtra(extra.getKey(), extra.getValue());
			}
		}
		current.steps.add(new Step(node));
		source.startActivity(intent);
	}

	/**
	 * The activity's step: the one it is bound to, else the newest unbound step of its node (which
	 * it is bound to), else a new step for its node (a screen reached by a plain intent); null if
	 * no node of the flow is this activity's.
	 */
	private Step stepOf(Activity activity) {
		prune();
		for (int i = current.steps.size() - 1; i >= 0; i--) {
			if (current.steps.get(i).activity() == activity) {
				return current.steps.get(i);
			}
		}
		for (int i = current.steps.size() - 1; i >= 0; i--) {
			Step step = current.steps.get(i);
			if (!step.bound && step.node.isScreenOf(activity)) {
				step.bind(activity);
				return step;
			}
		}
		for (Node node : current.def.nodes.values()) {
			if (node.isScreenOf(activity)) {
				Step step = new Step(node);
				step.bind(activity);
				current.steps.add(step);
				return step;
			}
		}
		return null;
	}

	/**
	 * Drops the steps whose activity has gone (e.g. closed with the back key).
	 */
	private void prune() {
		for (int i = current.steps.size() - 1; i >= 0; i--) {
			Step step = current.steps.get(i);
			Activity activity = step.activity();
			if (step.bound && (activity == null || activity.isFinishing() || activity.isDestroyed())) {
				current.steps.remove(i);
			}
		}
	}

	private static void finish(Activity activity) {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	private synchronized Map<String, FlowDef> getFlowDefs() {
		if (flowDefs == null) {
			flowDefs = parse();
		}
		return flowDefs;
	}

	private static Map<String, FlowDef> parse() {
		InputStream in = TiFlowControlImpl.class.getClassLoader().getResourceAsStream(FLOW_FILE);
		if (in == null) {
			throw new TiFlowConfigException("no " + FLOW_FILE + " on the classpath");
		}
		Map<String, FlowDef> flows = new HashMap<String, FlowDef>();
		Map<String, FlowDef> groups = new HashMap<String, FlowDef>();
		try {
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				FlowDef def = null;
				Node node = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser
						.next()) {
					if (event == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if ("flow".equals(tag) || "nodes".equals(tag)) {
							def = new FlowDef(required(parser, "name"), parser.getAttributeValue(null,
									"start"));
							String shared = parser.getAttributeValue(null, "nodes");
							if (shared != null) {
								FlowDef group = groups.get(shared);
								if (group == null) {
									throw new TiFlowConfigException("flow " + def.name
											+ " names unknown nodes " + shared);
								}
								def.nodes.putAll(group.nodes);
								def.transitions.putAll(group.transitions);
							}
							("flow".equals(tag) ? flows : groups).put(def.name, def);
						} else if ("node".equals(tag)) {
							node = new Node(required(parser, "name"), parser.getAttributeValue(null,
									"activity"), parser.getAttributeValue(null, "action"));
							if ((node.activity == null) == (node.action == null)) {
								throw new TiFlowConfigException("node " + node.name
										+ " needs one of activity and action");
							}
							def.nodes.put(node.name, node);
						} else if ("transition".equals(tag)) {
							(node != null ? node.transitions : def.transitions).put(required(parser,
									"on"), required(parser, "to"));
						}
					} else if (event == XmlPullParser.END_TAG) {
						if ("node".equals(parser.getName())) {
							node = null;
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (TiFlowConfigException e) {
			throw e;
		} catch (Exception e) {
			throw new TiFlowConfigException("can't read " + FLOW_FILE, e);
		}
		for (FlowDef def : flows.values()) {
			def.node(def.start);
			for (Node node : def.nodes.values()) {
				for (String to : node.transitions.values()) {
					if (!END.equals(to)) {
						def.node(to);
					}
				}
			}
		}
		return flows;
	}

	private static String required(XmlPullParser parser, String attribute) {
		String value = parser.getAttributeValue(null, attribute);
		if (value == null) {
			throw new TiFlowConfigException("<" + parser.getName() + "> without " + attribute
					+ " at line " + parser.getLineNumber());
		}
		return value;
	}

	private static class FlowDef {

		final String name;

		final String start;

		final Map<String, Node> nodes = new HashMap<String, Node>();

		/** Transitions of every node. */
		final Map<String, String> transitions = new HashMap<String, String>();

		FlowDef(String name, String start) {
			this.name = name;
			this.start = start;
		}

		Node node(String nodeName) {
			Node node = nodes.get(nodeName);
			if (node == null) {
				throw new TiFlowConfigException("flow " + name + " has no node " + nodeName);
			}
			return node;
		}
	}

	private static class Node {

		final String name;

		final String activity;

		final String action;

		final Map<String, String> transitions = new HashMap<String, String>();

		Node(String name, String activity, String action) {
			this.name = name;
			this.activity = activity;
			this.action = action;
		}

		boolean isScreenOf(Activity screen) {
			if (activity != null) {
				return activity.equals(screen.getClass().getName());
			}
			return screen.getIntent() != null && action.equals(screen.getIntent().getAction());
		}
	}

	private static class Step {

		final Node node;

		boolean bound;

		private WeakReference<Activity> activity = new WeakReference<Activity>(null);

		Step(Node node) {
			this.node = node;
		}

		void bind(Activity screen) {
			activity = new WeakReference<Activity>(screen);
			bound = true;
		}

		Activity activity() {
			return activity.get();
		}
	}

	private static class FlowInstance {

		final FlowDef def;

		final List<Step> steps = new ArrayList<Step>();

		final Map<Class<?>, Object> data = new HashMap<Class<?>, Object>();

		FlowInstance(FlowDef def) {
			this.def = def;
		}
	}
}
