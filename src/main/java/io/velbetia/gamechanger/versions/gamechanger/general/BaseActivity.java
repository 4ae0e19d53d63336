package io.velbetia.gamechanger.versions.gamechanger.general;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The app's base screen. A screen may draw edge to edge, behind the system bars; its bottom padding
 * view then takes the bottom bar's height as padding. Each screen wraps its own context for ViewPump.
 */
public class BaseActivity extends AppCompatActivity {

    private boolean edgeToEdge;

    /**
     * Draws the screen behind the system bars. Called before the content view is set.
     */
    protected void applyEdgeToEdgeInsets() {
        edgeToEdge = true;
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View bottomPaddingView = getBottomPaddingView();
        if (edgeToEdge && bottomPaddingView != null) {
            ViewCompat.setOnApplyWindowInsetsListener(bottomPaddingView, (view, insets) -> {
                Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bars.bottom);
                return insets;
            });
        }
    }

    /**
     * The view padded by the bottom system bar when the screen draws edge to edge; none by default.
     */
    public View getBottomPaddingView() {
        return null;
    }

    public void setBottomPaddingView(View view) {
    }

    /**
     * Lays the status bar translucent over the screen, or back to solid.
     */
    protected void setTranslucentStatus(boolean translucent) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
