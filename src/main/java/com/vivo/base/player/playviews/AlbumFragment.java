package com.vivo.base.player.playviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vivo.base.player.R;

/**
 * Holds the album image (play_album_image) of the player screen. Declared as a fragment tag in the
 * screen's layout, so its view exists as soon as the layout is set.
 */
public class AlbumFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_album, container, false);
    }
}
