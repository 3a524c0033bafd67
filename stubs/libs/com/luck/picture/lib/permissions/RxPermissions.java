/*
 * Stand-in for PictureSelector 2.x's RxPermissions (com.luck.picture.lib.permissions.RxPermissions):
 * request(permissions...) emits true when all of them are granted. Permissions already granted
 * (ContextCompat.checkSelfPermission) answer at once; otherwise a headless fragment asks with
 * requestPermissions and emits the user's answer when the activity hands it the result.
 */
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // An empty permission list gives true here; RxPermissions throws
            // IllegalArgumentException when asked for no permission at all.
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            PermissionsFragment fragment = new PermissionsFragment();
            fragment.permissions = missing.toArray(new String[0]);
            activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            return fragment.result;
        });
    }

    /** Asks for the permissions once it is added, then emits whether all were granted and leaves. */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        String[] permissions;
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // re-created by the system without a pending request
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
