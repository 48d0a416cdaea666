/*
 * Runs one of several small jobs chosen by kind, reading handler, target and payload as whatever
 * that job needs. Kind 0 runs a Callable and posts its result to a Handler, kind 1 starts an
 * insets animation, kind 2 applies a pending fragment view state, kind 3 refreshes dialog scroll
 * indicators, kind 12 resends orders and stops the main screen timer, and any other kind moves a
 * scrolling header frame by frame. The constructor used must match the kind, since each case casts
 * the fields without checks.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.database.Cursor;
import android.os.Handler;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Consumer;

import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.comanda.data.OrderSender;
import app.comanda.data.RefreshTask;
import br.com.alnerel.comanda1.MainActivity;
import database.AppDatabase;

import animation.AnimationBounds;
import behavior.HeaderScrollBehavior;
import dialog.DialogController;
import insets.InsetsAnimation;
import insets.InsetsAnimationDispatcher;
import support.FragmentViewOperation;
import support.SupportUtils;

/**
 * Runnable whose work is chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable
{
    /**
     * Fixed at construction; the three Object fields are reinterpreted per kind.
     */
    public final int kind;
    public Object handler, target, payload;

    public TaskRunnable ()
    {
        kind = 0;
    }

    public TaskRunnable (Object handler, Object target, Object payload, int kind)
    {
        this.kind = kind;
        this.handler = handler;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Kind 12: the main screen timer's work, target being the RefreshTask.
     */
    public TaskRunnable (int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunnable (View view, InsetsAnimation animation, AnimationBounds bounds, ValueAnimator animator) {

        // The InsetsAnimation argument is not kept; kind 1 needs only the view, the bounds and the
        // animator.
        kind    = 1;
        target  = view;
        payload = bounds;
        handler = animator;
    }

    public final void run ()
    {
        switch (kind)
        {
            case 0:
                Object result = null;
                try {

                    // An exception from the Callable is swallowed, so a result, possibly null, is
                    // still posted.
                    result = ((Callable<?>)target).call ();

                } catch (Exception e) {
                    /* continuar com o resultado a null */
                }
                // The result reaches the consumer through a PostedTask posted on the given
                // Handler, so delivery happens on that Handler's thread, not the one running this
                // task.
                PostedTask delivery = new PostedTask ((Consumer<Object>)payload, 1, result);
                ((Handler)handler).post (delivery);
                return;

            case 1:
                AnimationBounds bounds = (AnimationBounds) payload;
                // Listeners get the start callback with the bounds before the animator begins
                // producing frames.
                InsetsAnimationDispatcher.dispatchOnStart ((View)target, bounds);
                ((ValueAnimator)handler).start ();
                return;

            case 2:
                ArrayList<FragmentViewOperation> fragments = (ArrayList<FragmentViewOperation>) target;
                FragmentViewOperation fragment = (FragmentViewOperation) payload;
                // Apply the pending operation once and drop it from the list
                if (fragments.contains (fragment)) {
                    fragments.remove(fragment);
                    // Removing before applying means a repeated or late run finds the operation
                    // gone from the list and does nothing.
                    SupportUtils.applyViewState(fragment.fragmentView, fragment.finalState);
                }
                return;

            case 3:
                View listView = (View) target;
                View child = (View) payload;
                // handler is the DialogController whose list view is checked; target and payload
                // are passed through as the two views.
                DialogController.updateScrollIndicators (((DialogController)handler).listView, listView, child);
                return;

            case 12: {
                // Resends the pending orders; once none is left, the open-order flag is cleared
                // and the timer stops.
                MainActivity activity = ((RefreshTask) target).activity;
                // Orders are sent to the server address and port held in MainActivity's static
                // fields.
                new OrderSender (activity, MainActivity.servidorIp, MainActivity.servidorPorta, 0).sendOrders (0, 0);
                boolean pending;
                try (AppDatabase db = new AppDatabase (activity)) {
                    db.open (1);
                    // Only rows with controle 1 count as pending; try-with-resources closes the
                    // database after the cursor is closed.
                    Cursor cursor = db.database.query ("comanda", new String [] { "id" }, "controle = ?", new String [] { "1" }, null, null, null);
                    pending = cursor.getCount () > 0;
                    cursor.close ();
                }
                if (!pending) {
                    // Cleared only when no pending row remains; while any remains the timer is
                    // left running.
                    MainActivity.temComandaAberta = false;
                    if (activity.timer != null) {
                        activity.timer.cancel ();
                        activity.timer.purge ();
                        // Clearing the field after cancel and purge keeps a later run from
                        // cancelling the same timer again.
                        activity.timer = null;
                    }
                }
                return;
            }

            default:
                // Keep moving the header while the scroller runs, otherwise hand over to the app bar
                View view = (View) payload;
                if (view != null)
                {
                    HeaderScrollBehavior behavior = (HeaderScrollBehavior) handler;
                    OverScroller scroller = behavior.scroller;
                    if (scroller != null)
                    {
                        // computeScrollOffset advances the fling and returns false once it has
                        // finished.
                        boolean computeScrollOffset = scroller.computeScrollOffset();
                        CoordinatorLayout parent = (CoordinatorLayout) target;
                        if (computeScrollOffset) {
                            behavior.setHeaderOffset(parent, view, behavior.scroller.getCurrY());
                            // Reposting this same runnable on the next animation frame repeats the
                            // step until the scroller stops.
                            view.postOnAnimation(this);
                        } else {
                            AppBarLayout.BaseBehavior baseBehavior = (AppBarLayout.BaseBehavior) behavior;
                            AppBarLayout layout = (AppBarLayout) view;
                            // After the fling ends, control passes to the app bar behavior; the
                            // further layout update runs only when the layout's k flag is set.
                            baseBehavior.C(parent, layout);
                            if (layout.k) {
                                layout.e(layout.f(AppBarLayout.BaseBehavior.z(parent)));
                            }
                        }
                    }
                }
                return;
        }
    }
}
