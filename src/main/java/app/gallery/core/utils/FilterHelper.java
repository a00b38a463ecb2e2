package app.gallery.core.utils;

import android.content.Context;

import java.util.ArrayList;

import app.gallery.model.ToolItem;
import app.gallery.model.FilterItem;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import spe.photogallery.trentss.R;

/**
 * The editor's tool strip and filter presets. A preset's index is its position in getFilterItems
 * and the index createFilter takes; 0 leaves the picture unchanged.
 */
public class FilterHelper {

    /**
     * Returns a new filter on each call, because every caller puts it into a new filter group.
     */
    public static GPUImageFilter createFilter(Context context, int index) {
        switch (index) {
            case 1:
                return new GPUImageGrayscaleFilter();
            case 2:
                return new GPUImageSepiaToneFilter(1.0f);
            case 3:
                return new GPUImageWhiteBalanceFilter(7000.0f, 0.0f);
            default:
                return new GPUImageFilter();
        }
    }

    /**
     * The tool strip, in the order of EditorActivity's tool click switch.
     */
    public static ArrayList<ToolItem> getTools() {
        ArrayList<ToolItem> tools = new ArrayList<>();
        tools.add(new ToolItem(R.drawable.editor_tool_filter, "Filter"));
        tools.add(new ToolItem(R.drawable.editor_tool_crop, "Crop"));
        tools.add(new ToolItem(R.drawable.editor_tool_brightness, "Brightness"));
        tools.add(new ToolItem(R.drawable.editor_tool_contrast, "Contrast"));
        tools.add(new ToolItem(R.drawable.editor_tool_saturation, "Saturation"));
        tools.add(new ToolItem(R.drawable.editor_tool_hue, "Hue"));
        return tools;
    }

    /**
     * One entry per preset, in createFilter's order.
     */
    public static ArrayList<FilterItem> getFilterItems() {
        ArrayList<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem(R.drawable.editor_preset_normal, "Normal"));
        items.add(new FilterItem(R.drawable.editor_preset_mono, "Mono"));
        items.add(new FilterItem(R.drawable.editor_preset_sepia, "Sepia"));
        items.add(new FilterItem(R.drawable.editor_preset_warm, "Warm"));
        return items;
    }
}
