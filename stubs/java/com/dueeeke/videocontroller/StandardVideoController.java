package com.dueeeke.videocontroller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for DKVideoPlayer (a player): the controller over the player. Shows its public
 * components and passes the play state to all of them; private ones (a list row's PrepareView)
 * live elsewhere and are dropped when the player goes idle.
 */
public class StandardVideoController extends FrameLayout {
    // component -> is private
    private final Map<IControlComponent, Boolean> mComponents = new LinkedHashMap<>();
    private boolean mEnableOrientation = true;

    public StandardVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent... components) {
        for (IControlComponent component : components) {
            addControlComponent(component, false);
        }
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        mComponents.put(component, isPrivate);
        if (!isPrivate && component instanceof View) {
            addView((View) component);
        }
    }

    public void setEnableOrientation(boolean enableOrientation) {
        // Only kept here; the library's controller uses it to switch to full screen as the device
        // rotates.
        mEnableOrientation = enableOrientation;
    }

    /**
     * Called by VideoView on every play state change.
     */
    public void setPlayState(int playState) {
        for (IControlComponent component : new ArrayList<>(mComponents.keySet())) {
            component.onPlayStateChanged(playState);
        }
        if (playState == VideoView.STATE_IDLE) {
            List<IControlComponent> privates = new ArrayList<>();
            for (Map.Entry<IControlComponent, Boolean> e : mComponents.entrySet()) {
                if (e.getValue()) privates.add(e.getKey());
            }
            for (IControlComponent component : privates) {
                mComponents.remove(component);
            }
        }
    }
}
