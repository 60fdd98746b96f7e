/*
 * Drives the hierarchical state machine BaseServiceProxy with recording states arranged as root →
 * a → a1 and root → b → b1, starting in a1. Messages are queued on the machine's handler and run
 * only when idle() drains that handler's looper, so each test can batch sends before draining. The
 * shared log shows the order of enter, exit and handling. The three tests check initial entry and
 * passing unhandled messages to the parent. They check exits up to the common ancestor followed by
 * entries down to the target, and deferred messages replayed in order after a transition.
 */
package app.statemachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;

import com.vivo.base.player.base.manager.AppContextProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseServiceProxyTest {
  private final List<String> log = new ArrayList<>();

  /** Records entry, exit and handled messages; handles only the codes it is given. */
  private class Rec extends AppContextProvider {
    final String name;
    final int[] handles;
    BaseServiceProxy machine;
    AppContextProvider next;
    List<Integer> defers = List.of();

    Rec(String name, int... handles) {
      this.name = name;
      this.handles = handles;
    }

    @Override
    public void enter() {
      log.add("enter " + name);
    }

    @Override
    public void exit() {
      log.add("exit " + name);
    }

    @Override
    public boolean processMessage(Message msg) {
      // Deferral is checked first, so a code that is both deferred and handled is only ever
      // deferred here; returning true keeps the parent from seeing it.
      if (defers.contains(msg.what)) {
        machine.deferMessage(msg);
        return true;
      }
      for (int code : handles) {
        if (code == msg.what) {
          log.add(name + " " + msg.what);
          if (next != null) {
            // Only the destination is set; the log in the transition test shows the handling line
            // before any exit, so the switch happens after processMessage returns.
            machine.handler.destState = next;
          }
          return true;
        }
      }
      // Returning false passes the message to the parent state, as the first test's "a 1" and
      // "root 9" show.
      return false;
    }
  }

  private void idle(BaseServiceProxy machine) {
    shadowOf(machine.handler.getLooper()).idle();
  }

  private BaseServiceProxy machine(Rec root, Rec a, Rec a1, Rec b, Rec b1) {
    BaseServiceProxy machine = new BaseServiceProxy("test");
    for (Rec r : new Rec[] {root, a, a1, b, b1}) {
      r.machine = machine;
    }
    // The root is added through the handler with no parent; every other state hangs under it via
    // machine.addState.
    machine.handler.addState(root, null);
    machine.addState(a, root);
    machine.addState(a1, a);
    machine.addState(b, root);
    machine.addState(b1, b);
    // The initial state is set directly on the handler before start(), which enters root, a and a1
    // in that order.
    machine.handler.initialState = a1;
    return machine;
  }

  @Test
  public void startEntersInitialStateAndUnhandledMessagesGoToTheParent() {
    Rec root = new Rec("root", 9);
    Rec a = new Rec("a", 1);
    Rec a1 = new Rec("a1", 2);
    BaseServiceProxy machine = machine(root, a, a1, new Rec("b"), new Rec("b1"));
    // These are sent before start(); the expected log shows all three enter lines before any
    // message. Message 1 passes a1 to a, 9 climbs to root, and 2 stays in a1.
    machine.sendMessage(1);
    machine.sendMessage(9);
    machine.sendMessage(2);
    machine.start();
    idle(machine);
    assertEquals(List.of("enter root", "enter a", "enter a1", "a 1", "root 9", "a1 2"), log);
    assertEquals(a1, machine.getCurrentState());
  }

  @Test
  public void transitionExitsToTheCommonAncestorThenEntersDownToTheTarget() {
    Rec b1 = new Rec("b1");
    Rec a1 = new Rec("a1", 1);
    a1.next = b1;
    BaseServiceProxy machine = machine(new Rec("root"), new Rec("a"), a1, new Rec("b"), b1);
    machine.start();
    idle(machine);
    // The entry log from start() is cleared so only the transition is compared.
    log.clear();
    machine.sendMessage(1);
    idle(machine);
    // Root is the common ancestor of a1 and b1, so it is neither exited nor entered again.
    assertEquals(List.of("a1 1", "exit a1", "exit a", "enter b", "enter b1"), log);
  }

  @Test
  public void deferredMessagesReturnInOrderAfterTheTransition() {
    Rec b1 = new Rec("b1", 3, 4, 6, 7);
    Rec a1 = new Rec("a1", 5);
    a1.defers = List.of(3, 4, 7);
    a1.next = b1;
    BaseServiceProxy machine = machine(new Rec("root"), new Rec("a"), a1, new Rec("b"), b1);
    machine.start();
    // a1 defers 3, 7 and 4 in that order, holding them until it leaves.
    machine.sendMessage(3);
    machine.sendMessage(7);
    machine.sendMessage(4);
    idle(machine);
    log.clear();
    // Drops the held 7 before the transition, so b1 never logs it even though b1 handles 7.
    machine.removeDeferredMessages(7);
    machine.sendMessage(5);
    machine.sendMessage(6);
    idle(machine);
    // 6 was queued before the transition ran, yet the held 3 and 4 are handled ahead of it.
    assertEquals(List.of("a1 5", "exit a1", "exit a", "enter b", "enter b1", "b1 3", "b1 4", "b1 6"), log);
  }
}
