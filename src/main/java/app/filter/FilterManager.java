/*
 * Builds, groups and looks up camera image filters, and keeps the user's favorites. Shared filter
 * instances, most of them superclass fields, are sorted into category lists. Each list fills on
 * its first request, and getFilterList picks one by a category number that getCategoryOfFilter and
 * the order of getFilterSets also follow. Favorites are "timestamp&key" strings in a set loaded
 * from CameraPreferences, written back after every updateFavorite, and turned into filters by
 * suffix matching in getFilterByKey. The static createFilter makes a fresh filter from a thumbnail
 * drawable id, and buildFilterChain uses it for thumbnails, then appends HDR, reduction, blur,
 * vignette and exposure stages chosen from preferences and the current camera module.
 */
package app.filter;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.camera.CameraPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adjust.ExposureFilter;
import adjust.VignetteFilter;

import base.BaseFilterManager;

import beauty.BeautyFilter;
import beauty.BeautyParamFilter;
import beauty.ToneFilter;

import blackwhite.BlackFilter;
import blackwhite.ClassicalFilter;
import blackwhite.DecadeFilter;
import blackwhite.GrayFilter;
import blackwhite.InkwellFilter;
import blackwhite.PaleFilter;
import blackwhite.SilenceFilter;
import blackwhite.VastFilter;
import blackwhite.YellowingFilter;

import chain.FilterChain;

import com.prisario.camerapro.module.CameraModuleType;
import com.lb.library.ApplicationHolder;

import daily.StoryFilter;
import daily.WarmFilter;

import effect.BlurFilter;
import effect.HdrFilter;
import effect.LutResourceFilter;
import effect.ReductionFilter;

import filter.CameraFilter;

import filterset.FilterSet;

import gpufilter.LutFilter;

import media.hd.photo.selfie.camera.R;

import preset.AdoreFilter;
import preset.AmaroFilter;
import preset.AntiqueFilter;
import preset.BlackCatFilter;
import preset.BleachFilter;
import preset.BlendFilter;
import preset.BlueFilter;
import preset.BlueOrangeFilter;
import preset.BrannanFilter;
import preset.BrooklynFilter;
import preset.CalmFilter;
import preset.ComicFilter;
import preset.ContractFilter;
import preset.CoolFilter;
import preset.CoralFilter;
import preset.CozyFilter;
import preset.CrayonFilter;
import preset.DayLightFilter;
import preset.DistanceFilter;
import preset.DryFilter;
import preset.EarlyBirdFilter;
import preset.EdgeDetectionFilter;
import preset.EmeraldFilter;
import preset.EvergreenFilter;
import preset.FairytaleFilter;
import preset.FogFilter;
import preset.FreudFilter;
import preset.FrostedFilter;
import preset.GlowFilter;
import preset.GrassFilter;
import preset.HealthyFilter;
import preset.HefeFilter;
import preset.HeightLightFilter;
import preset.HudsonFilter;
import preset.InkFilter;
import preset.InstantFilter;
import preset.InvertFilter;
import preset.KevinFilter;
import preset.LatteFilter;
import preset.LegofiedFilter;
import preset.LithoFilter;
import preset.LomoFilter;
import preset.N1997Filter;
import preset.NashvilleFilter;
import preset.NostalgiaFilter;
import preset.PixarFilter;
import preset.PixelizeFilter;
import preset.ProcessFilter;
import preset.PunchFilter;
import preset.RainFilter;
import preset.ReliefFilter;
import preset.RiseFilter;
import preset.RomanceFilter;
import preset.SakuraFilter;
import preset.SketchFilter;
import preset.SkinWhitenFilter;
import preset.SoftFilter;
import preset.SpringFilter;
import preset.SunriseFilter;
import preset.SunsetFilter;
import preset.SutroFilter;
import preset.SweetsFilter;
import preset.TenderFilter;
import preset.ThermalFilter;
import preset.TileMosaicFilter;
import preset.ToasterFilter;
import preset.TrianglesFilter;
import preset.ValenciaFilter;
import preset.VintageFilter;
import preset.WaldenFilter;
import preset.WaveFilter;
import preset.WhiteCatFilter;
import preset.WrapFilter;
import preset.YellowFilter;

/**
 * Adds per-instance state to the superclass's filter fields: seven food LUT filters built here,
 * the favorite key set, a reused favorite list, the chosen category and selected filter, and the
 * popular list. Every category getter here returns a list that is filled once and then reused, so
 * the order of its adds is the order callers see.
 */
public class FilterManager extends BaseFilterManager {
    /**
     * Seven LUT filters whose raw lookup table and thumbnail drawable are fixed in the
     * constructor. getLookupExtraFilters places them among the lookup-extra group, and
     * getFilterByKey returns them for keys ending in Lookup_Fruit, Lookup_Yummy and the like.
     * Being final, each is a single shared instance, so the object in the group list and the
     * object matched by key are the same.
     */
    private final LutResourceFilter fruitLutFilter, yummyLutFilter, pastaLutFilter, fishLutFilter,
            crispyLutFilter, meatLutFilter, saladsLutFilter;
    /**
     * Null until getFavoriteFilters first runs. After that, the same list object is cleared and
     * refilled on each call, so a list returned earlier changes whenever the method runs again.
     */
    private ArrayList<CameraFilter> favoriteFilters;
    /**
     * Favorite entries stored as millis&key strings. The part before the first '&' is the time of
     * adding, and the part after it is a filter key. The prefix makes every add a distinct entry
     * and gives the sort order in getFavoriteFilters. The set is loaded once in the constructor
     * and passed back to CameraPreferences after each edit.
     */
    private final Set<String> favoriteKeys;
    /**
     * Category number in the form getFilterList takes. This class only stores and returns it;
     * nothing here reads it to choose a list.
     */
    private int filterCategory;
    /**
     * The filter last handed to setSelectedFilter; null until that call. No method here checks it
     * against the category lists.
     */
    private CameraFilter selectedFilter;
    /**
     * Backing list for getCommonFilters, filled on that method's first call. It is final and never
     * cleared here, so it is filled at most once per manager.
     */
    private final ArrayList<CameraFilter> commonFilterList = new ArrayList<>();

    /**
     * Needs a Context for the resource-backed LUT filters. The superclass constructor runs first
     * with the same context, before any field here is set.
     */
    public FilterManager(Context context) {
        super(context);
        // Each LutResourceFilter takes its raw LUT resource, the context and a thumbnail drawable.
        // The pairs match createFilter: food17 goes with lut_fruit both here and there, food18
        // with lut_yummy, and so on up to food23 with lut_salads.
        fruitLutFilter = new LutResourceFilter(R.raw.lut_fruit, context, R.drawable.filter_thumb_food17);
        yummyLutFilter = new LutResourceFilter(R.raw.lut_yummy, context, R.drawable.filter_thumb_food18);
        pastaLutFilter = new LutResourceFilter(R.raw.lut_pasta, context, R.drawable.filter_thumb_food19);
        fishLutFilter = new LutResourceFilter(R.raw.lut_fish, context, R.drawable.filter_thumb_food20);
        crispyLutFilter = new LutResourceFilter(R.raw.lut_crispy, context, R.drawable.filter_thumb_food21);
        meatLutFilter = new LutResourceFilter(R.raw.lut_meat, context, R.drawable.filter_thumb_food22);
        saladsLutFilter = new LutResourceFilter(R.raw.lut_salads, context, R.drawable.filter_thumb_food23);

        // Copies the saved favorites into a new HashSet so updateFavorite can edit them in memory.
        // A HashSet keeps no meaningful iteration order, which is why getFavoriteFilters sorts by
        // the timestamp prefix instead of relying on insertion order.
        favoriteKeys = new HashSet<>(CameraPreferences.getInstance().getFavoriteFilters());
    }

    /**
     * Turns a filter's thumbnail drawable id into a newly built filter of the same kind, so a
     * template can be duplicated as a separate object. Branches are tested top to bottom and the
     * first match returns. An id that no branch lists gives null, and cameraFilter itself must not
     * be null because its thumbnail is read at once. Nearly every constructor gets 0 as its last
     * argument; the Comic branch passes only that 0.
     */
    public static CameraFilter createFilter(CameraFilter cameraFilter, Context context) {
        // The thumbnail id is the only selector. Strength and any other setting of cameraFilter
        // are not carried over here, so buildFilterChain copies the strength itself after this
        // call.
        int thumb = cameraFilter.getThumbRes();
        // Daily group: daily1 to daily14 each map to their own filter class with no extra
        // parameters.
        if (thumb == R.drawable.filter_thumb_daily1) {  // Story
            return new StoryFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily2) { // Warm
            return new WarmFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily3) { // Nostalgia
            return new NostalgiaFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily4) { // Yellow
            return new YellowFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily5) { // n1997
            return new N1997Filter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily6) { // Glow
            return new GlowFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily7) { // Skinwhiten
            return new SkinWhitenFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily8) { // Sunrise
            return new SunriseFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily9) { // Sunset
            return new SunsetFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily10) { // Romance
            return new RomanceFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily11) { // Nashville
            return new NashvilleFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily12) { // Lomo
            return new LomoFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily13) { // Spring
            return new SpringFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_daily14) { // Hudson
            return new HudsonFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_people1) {
            return new BeautyFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_people2) {
            return new BeautyParamFilter(context, 5, 0);
        } else if (thumb == R.drawable.filter_thumb_people3) {
            return new BeautyParamFilter(context, 3, 0);
        } else if (thumb == R.drawable.filter_thumb_people4) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.4f, 0.35f, 0);
        } else if (thumb == R.drawable.filter_thumb_people5) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.4f, 0.60f, 0);
        } else if (thumb == R.drawable.filter_thumb_people6) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.7f, 0.35f, 0);
        } else if (thumb == R.drawable.filter_thumb_people7) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.7f, 0.60f, 0);
        } else if (thumb == R.drawable.filter_thumb_people8) {
            return new ToneFilter(context, 0.33f, 0.30f, 0.7f, 0.60f, 0);
        } else if (thumb == R.drawable.filter_thumb_people9) {
            return new ToneFilter(context, 0.00f, 0.99f, 0.7f, 0.60f, 0);
        } else if (thumb == R.drawable.filter_thumb_people10) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.4f, 0f, 0);
        } else if (thumb == R.drawable.filter_thumb_people11) {
            return new ToneFilter(context, 0.33f, 0.63f, 1f, 0f, 0);
        } else if (thumb == R.drawable.filter_thumb_people12) {
            return new ToneFilter(context, 0.33f, 0.63f, 0.4f, 1f, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful1) {    // Violet
            return new BlendFilter(context, R.raw.blend1, 200, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful2) {    // Orange
            return new BlendFilter(context, R.raw.blend2, 200, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful3) {    // Light Brown
            return new BlendFilter(context, R.raw.blend3, 200, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful4) {    // Light Wood
            return new BlendFilter(context, R.raw.blend4, 200, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful5) {    // Light Red
            // From here on the blend source is a drawable rather than a raw resource, and the
            // numeric argument drops from 200 to 100.
            return new BlendFilter(context, R.drawable.graduient_background0, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful6) {    // Lime
            return new BlendFilter(context, R.drawable.graduient_background1, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful7) {    // Cranberry
            return new BlendFilter(context, R.drawable.graduient_background2, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful8) {    // Gold Orange
            return new BlendFilter(context, R.drawable.graduient_background3, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful9) {    // Wood Color
            return new BlendFilter(context, R.drawable.graduient_background4, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful10) {    // Fire Brick
            return new BlendFilter(context, R.drawable.graduient_background5, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful11) {    // Trendy
            return new BlendFilter(context, R.drawable.graduient_background6, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful12) {    // Olive Drab
            return new BlendFilter(context, R.drawable.graduient_background7, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful13) {    // Light Sea
            return new BlendFilter(context, R.drawable.graduient_background8, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful14) {   // Teal
            return new BlendFilter(context, R.drawable.graduient_background9, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful15) {   // Sea Green
            return new BlendFilter(context, R.drawable.graduient_background10, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful16) {   // Sea Salt
            return new BlendFilter(context, R.drawable.graduient_background11, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful17) {   // Dark Cyan
            return new BlendFilter(context, R.drawable.graduient_background12, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_colorful18) {   // Steel Blue
            return new BlendFilter(context, R.drawable.graduient_background13, 100, 0);
        } else if (thumb == R.drawable.filter_thumb_natural1) { // Sakura
            return new SakuraFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural2) { // Pixar
            return new PixarFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural3) { // Healthy
            return new HealthyFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural4) { // Amaro
            return new AmaroFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural5) { // Calm
            return new CalmFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural6) { // Brannan
            return new BrannanFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural7) { // Rise
            return new RiseFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural8) { // Walden
            return new WaldenFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural9) { // Hefe
            return new HefeFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural10) { // EarlyBird
            return new EarlyBirdFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural11) { // Kevin
            return new KevinFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural12) { // Toaster
            return new ToasterFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural13) { // Tender
            return new TenderFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural14) { // Emerald
            return new EmeraldFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural15) { // Evergreen
            return new EvergreenFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural16) { // Coral
            return new CoralFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural17) { // Grass
            return new GrassFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_natural18) { // Soft
            return new SoftFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_food1) {   // Delicious
            return new LutFilter(R.raw.lut_food1, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food2) {   // peach
            return new LutFilter(R.raw.lut_food2, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food3) {   // honey
            return new LutFilter(R.raw.lut_food3, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food4) {    // lemon
            return new LutFilter(R.raw.lut_food4, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food5) {    // sweet
            return new LutFilter(R.raw.lut_food5, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food6) {    // fresh
            return new LutFilter(R.raw.lut_food6, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food7) {    // mint
            return new LutFilter(R.raw.lut_food7, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food8) {    // rum
            return new LutFilter(R.raw.lut_food8, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food9) {    // lime
            return new LutFilter(R.raw.lut_food9, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food10) {   // milk
            return new LutFilter(R.raw.lut_food10, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food11) {   // cream
            return new LutFilter(R.raw.lut_food11, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food12) {   // light
            return new LutFilter(R.raw.lut_food12, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food13) {   // coffee
            return new LutFilter(R.raw.lut_food13, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food14) {   // blueberry
            return new LutFilter(R.raw.lut_food14, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food15) {   // whisky
            return new LutFilter(R.raw.lut_food15, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food16) {   // caramel
            return new LutFilter(R.raw.lut_food16, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food17) {   // fruit
            return new LutResourceFilter(R.raw.lut_fruit, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food18) {   // yummy
            return new LutResourceFilter(R.raw.lut_yummy, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food19) {   // pasta
            return new LutResourceFilter(R.raw.lut_pasta, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food20) {
            return new LutResourceFilter(R.raw.lut_fish, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food21) {
            return new LutResourceFilter(R.raw.lut_crispy, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food22) {
            return new LutResourceFilter(R.raw.lut_meat, context, 0);
        } else if (thumb == R.drawable.filter_thumb_food23) {
            return new LutResourceFilter(R.raw.lut_salads, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie1) {  // Dawn
            return new LutFilter(R.raw.lut_movie1, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie2) {   // old
            return new LutFilter(R.raw.lut_movie2, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie3) {   // midnight
            return new LutFilter(R.raw.lut_movie3, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie4) {    // retro
            return new LutFilter(R.raw.lut_movie4, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie5) {    // biography
            return new LutFilter(R.raw.lut_movie5, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie6) {    // gloomy
            return new LutFilter(R.raw.lut_movie6, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie7) {    // lyrical
            return new LutFilter(R.raw.lut_movie7, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie8) {    // dramatic
            return new LutFilter(R.raw.lut_movie8, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie9) {   // journey
            return new LutFilter(R.raw.lut_movie9, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie10) {   // spotlight
            return new LutFilter(R.raw.lut_movie10, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie11) {  // scenes
            return new LutFilter(R.raw.lut_movie11, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie12) {  // mood
            return new LutFilter(R.raw.lut_movie12, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie13) {  // from
            return new LutFilter(R.raw.lut_movie13, context, 0);
        } else if (thumb == R.drawable.filter_thumb_movie14) {  // plot
            return new LutFilter(R.raw.lut_movie14, context, 0);
        } else if (thumb == R.drawable.filter_thumb_art1) { // Thermal
            return new ThermalFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art2) { // Ink
            return new InkFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art3) { // Relief
            return new ReliefFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art4) { // Crayon
            return new CrayonFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art5) { // Frosted
            return new FrostedFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art6) { // Pixelize
            return new PixelizeFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art7) { // TileMosaic
            return new TileMosaicFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art8) { // Wrap
            return new WrapFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art9) { // TrianglesMosaic
            return new TrianglesFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art10) { // Legofied
            return new LegofiedFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art11) { // WaveFilter
            return new WaveFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art12) { // EdgeDetection
            return new EdgeDetectionFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art13) { // Distance
            return new DistanceFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art14) { // BlueOrange
            return new BlueOrangeFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art15) { // Invert
            return new InvertFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art16) { // Valencia
            return new ValenciaFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art17) { // Sketch
            return new SketchFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_art18) { // Comic
            return new ComicFilter(0);
        } else if (thumb == R.drawable.filter_thumb_bw1) {// Classical
            return new ClassicalFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw2) {// Vast
            return new VastFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw3) {// Gray
            return new GrayFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw4) {// Decade
            return new DecadeFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw5) {// Black
            return new BlackFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw6) {// Pale
            return new PaleFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw7) {// Inkwell
            return new InkwellFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw8) {// Yellowing
            return new YellowingFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_bw9) {// Silence
            return new SilenceFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky1) { // HeightLight
            return new HeightLightFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky2) { // WhiteCat
            return new WhiteCatFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky3) { // BlackCat
            return new BlackCatFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky4) { // DayLight
            return new DayLightFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky5) { // Fog
            return new FogFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky6) { // Sutro
            return new SutroFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky7) { // Sweets
            return new SweetsFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky8) { // Freud
            return new FreudFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky9) { // Contract
            return new ContractFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky10) { // Antique
            return new AntiqueFilter(context, 0.85098f, 0);
        } else if (thumb == R.drawable.filter_thumb_sky11) { // Ice
            return new AntiqueFilter(context, 0.10f, 0);
        } else if (thumb == R.drawable.filter_thumb_sky12) { // Cool
            return new CoolFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky13) { // Brooklyn
            return new BrooklynFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky14) { // Cozy
            return new CozyFilter(context, 0.15f, 0);
        } else if (thumb == R.drawable.filter_thumb_sky15) { // Tropic
            return new CozyFilter(context, 0.80f, 0);
        } else if (thumb == R.drawable.filter_thumb_sky16) { // Rain
            return new RainFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_sky17) { // Dry
            return new DryFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download1) { // Adore
            return new AdoreFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download2) { // Fairytale
            return new FairytaleFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download3) { // Vintage
            return new VintageFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download4) { // Latte
            return new LatteFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download5) { // Litho
            return new LithoFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download6) { // Bleach
            return new BleachFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download7) { // Blue
            return new BlueFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download8) { // Instant
            return new InstantFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download9) { // Process
            return new ProcessFilter(context, 0);
        } else if (thumb == R.drawable.filter_thumb_download10) { // Punch
            return new PunchFilter(context, 0);
        }
        // Reached for any thumbnail id not listed above. Callers must handle null, as
        // buildFilterChain does before adding the result.
        return null;
    }

    /**
     * Assembles what to render: the chosen filter first, then HDR, reduction, blur, vignette and
     * exposure stages as preferences, the camera module and the arguments allow. With isThumb set,
     * a fresh copy from createFilter is used instead of cameraFilter itself. A negative blurSize,
     * vignetteLevel or exposureLevel suppresses its stage. Two or more stages come back as a
     * FilterChain, one stage as the lone filter, and none as null.
     */
    public static CameraFilter buildFilterChain(CameraFilter cameraFilter, boolean isVideo, boolean isThumb, float blurX, float blurY, float blurSize, int vignetteLevel, int exposureLevel) {
        // The context comes from the application holder rather than a parameter, which lets this
        // static method build filters without a manager instance.
        Application context = ApplicationHolder.getInstance().getApplication();
        // Stages are appended in a fixed sequence, and that sequence is the order FilterChain
        // receives them in.
        ArrayList<CameraFilter> filterList = new ArrayList<>();
        if (cameraFilter != null) {
            // For thumbnails the given filter is only a template. Its strength is read before
            // createFilter replaces the reference, then set on the new instance.
            if (isThumb) {
                int filterLevel = cameraFilter.getStrength();
                cameraFilter = createFilter(cameraFilter, context);
                // Nothing is added if the template's thumbnail has no branch in createFilter, or
                // if its strength is 0 or below. For example, a strength of 0 leaves only the
                // later stages in the list.
                if ((cameraFilter != null) && filterLevel > 0) {
                    cameraFilter.setStrength(filterLevel);
                    filterList.add(cameraFilter);
                }
            } else {
                // Outside thumbnails, the caller's own instance joins the list, so it stays shared
                // with whatever else holds it.
                filterList.add(cameraFilter);
            }
        }
        // HDR applies only to stills, and only when the saved mode equals the exact string On.
        // Video skips it whatever the preference says.
        boolean hdrOn = (!isVideo) && CameraPreferences.getInstance().getHdrMode().equals("On");
        if (hdrOn) {
            filterList.add(new HdrFilter(context));
        }
        boolean isThemeEffect;
        // Module names are compared with enum constant names. A null or unknown name makes every
        // flag false, since String.equals(null) is false, which leaves only the chosen filter and
        // HDR.
        String moduleName = CameraPreferences.getInstance().getModuleName();
        boolean isPhotoModuleOrBeautyModule = CameraModuleType.PHOTO.name().equals(moduleName) || CameraModuleType.SHORT_VIDEO.name().equals(moduleName) || CameraModuleType.BEAUTY.name().equals(moduleName);
        boolean isProMode = CameraModuleType.PRO.name().equals(moduleName);
        // Theme effects cover photo, short video, beauty, pro and night modules. Any other module
        // gets no reduction, blur or vignette at all.
        isThemeEffect = isPhotoModuleOrBeautyModule || isProMode || CameraModuleType.NIGHT.name().equals(moduleName);
        if (isThemeEffect) {
            // Reduction is narrower than the other theme effects: pro and night modules never get
            // it, even with the preference on.
            if (isPhotoModuleOrBeautyModule && CameraPreferences.getInstance().isCameraReductionEnabled()) {
                filterList.add(new ReductionFilter(context));
            }
            // Blur needs both the preference and a size of 0 or more. isVideo goes on to the
            // BlurFilter constructor, and the centre coordinates are passed through without
            // checks.
            if (CameraPreferences.getInstance().isBlurEnabled() && blurSize >= 0.0f) {
                BlurFilter blurFilter = new BlurFilter(context, isVideo);
                blurFilter.setBlurCenter(blurX, blurY);
                blurFilter.setBlurSize(blurSize);
                filterList.add(blurFilter);
            }
            // Vignette likewise needs the preference and a level of 0 or more. The level becomes
            // the filter's strength.
            if (CameraPreferences.getInstance().isVignetteEnabled() && vignetteLevel >= 0) {
                VignetteFilter vf = new VignetteFilter();
                vf.setStrength(vignetteLevel);
                filterList.add(vf);
            }
        }
        // Exposure is the only stage limited to pro mode, and it comes after all theme effects.
        if (isProMode) {
            // For stills, 50 counts as the neutral level. A still at 50 gets no exposure stage, a
            // still at 60 gets one with strength 60, and in video even 50 adds one.
            int defaultExposure = 50;
            if (exposureLevel >= 0 && (isVideo || exposureLevel != defaultExposure)) {
                ExposureFilter ef = new ExposureFilter();
                ef.setStrength(exposureLevel);
                filterList.add(ef);
            }
        }

        // For example, a non-thumbnail still in photo mode with HDR On, reduction off, blur on at
        // size 0.3 and vignette off collects [filter, HdrFilter, BlurFilter]. That list is
        // returned as a FilterChain in that order.
        if (filterList.size() >= 2) {
            return new FilterChain(filterList);
        } else {
            // A single stage comes back unwrapped. Callers therefore get a FilterChain, a plain
            // filter, or null when nothing applies.
            return filterList.isEmpty() ? null : filterList.get(0);
        }
    }

    /**
     * Adds or removes a favorite, then saves the whole set through CameraPreferences on both
     * paths, even when nothing changed.
     */
    public void updateFavorite(String key, boolean isFavorite) {
        // Removal matches by suffix because stored entries begin with a timestamp. Only the first
        // match found is removed, and if several entries end with key, the HashSet's iteration
        // order decides which one.
        if (!isFavorite) {
            String removeKey = null;
            for (String k : favoriteKeys) {
                if (k.endsWith(key)) {
                    removeKey = k;
                    break;
                }
            }
            // removeKey stays null when no entry matches, and TextUtils.isEmpty treats null as
            // empty. An absent favorite therefore changes nothing apart from the save below.
            if (!TextUtils.isEmpty(removeKey)) {
                favoriteKeys.remove(removeKey);
            }
        } else {
            // Adding does not look for an existing entry, and the timestamp prefix makes each call
            // a new string. Adding the same key twice stores two entries, such as 100&Fog and
            // 250&Fog, and one later removal deletes only one of them.
            favoriteKeys.add(System.currentTimeMillis() + "&" + key);
        }
        // Runs after either branch, so the stored favorites follow the in-memory set after every
        // edit.
        CameraPreferences.getInstance().setFavoriteFilters(favoriteKeys);
    }

    /**
     * 滤镜 艺术分组
     */
    @Override
    public List<CameraFilter> getArtFilters() {
        // Eighteen art entries, added only while the list is empty. Later calls hand back the same
        // list, so a caller that edits it changes the group for every caller. Several of these
        // instances also sit in the popular list, which getCategoryOfFilter checks first.
        if (artFilterList.isEmpty()) {
            artFilterList.add(waveFilter);
            artFilterList.add(distanceFilter);
            artFilterList.add(sketchFilter);
            artFilterList.add(legofiedFilter);
            artFilterList.add(interferenceFilter);
            artFilterList.add(edgeDetectionFilter);
            artFilterList.add(toonFilter);
            artFilterList.add(tileMosaicFilter);
            artFilterList.add(trianglesFilter);
            artFilterList.add(noiseWarpFilter);

            artFilterList.add(inkFilter);
            artFilterList.add(frostedFilter);
            artFilterList.add(thermalFilter);
            artFilterList.add(pixelizeFilter);
            artFilterList.add(reliefFilter);
            artFilterList.add(blueOrangeFilter);
            artFilterList.add(invertFilter);
            artFilterList.add(crayonFilter);
        }
        return artFilterList;
    }

    /**
     * 滤镜 黑白主题分组
     */
    @Override
    public List<CameraFilter> getBwFilters() {
        // Nine black-and-white entries. inkwellFilter and yellowingFilter are also in the popular
        // list, so getCategoryOfFilter reports them as 2, not 7.
        if (bwFilterList.isEmpty()) {
            bwFilterList.add(bw3Filter);
            bwFilterList.add(yellowingFilter);
            bwFilterList.add(steelFilter);
            bwFilterList.add(bw4Filter);
            bwFilterList.add(selectiveColorFilter);
            bwFilterList.add(bw2Filter);
            bwFilterList.add(inkwellFilter);
            bwFilterList.add(bw1Filter);
            bwFilterList.add(bwFilter);
        }
        return bwFilterList;
    }

    /**
     * 滤镜 美妆分组
     */
    @Override
    public List<CameraFilter> getBeautyFilters() {
        // Twelve beauty entries, not in numeric order: beauty9 comes first and beauty5 last. None
        // of them is in the popular list, so getCategoryOfFilter maps these instances to 6.
        if (beautyFilterList.isEmpty()) {
            beautyFilterList.add(beauty9Filter);
            beautyFilterList.add(beauty10Filter);
            beautyFilterList.add(beauty6Filter);
            beautyFilterList.add(beauty12Filter);
            beautyFilterList.add(beauty2Filter);
            beautyFilterList.add(beauty11Filter);
            beautyFilterList.add(beauty8Filter);
            beautyFilterList.add(beauty4Filter);
            beautyFilterList.add(beauty1Filter);
            beautyFilterList.add(beauty7Filter);
            beautyFilterList.add(beauty3Filter);
            beautyFilterList.add(beauty5Filter);
        }
        return beautyFilterList;
    }

    /**
     * 滤镜 日常分组
     */
    @Override
    public List<CameraFilter> getDailyFilters() {
        // Fourteen daily entries. Most, such as sunsetFilter and lomoFilter, are also popular
        // entries. pinkFilter and highWarmFilter are not, so they are the daily entries
        // getCategoryOfFilter reports as 9.
        if (dailyFilterList.isEmpty()) {
            dailyFilterList.add(sunsetFilter);
            dailyFilterList.add(pinkFilter);
            dailyFilterList.add(nashvilleFilter);
            dailyFilterList.add(yellowFilter);
            dailyFilterList.add(eveningGlowFilter);
            dailyFilterList.add(romanceFilter);
            dailyFilterList.add(hudsonFilter);
            dailyFilterList.add(sunriseFilter);
            dailyFilterList.add(n1977Filter);
            dailyFilterList.add(skinWhitenFilter);
            dailyFilterList.add(normalWarmFilter);
            dailyFilterList.add(highWarmFilter);
            dailyFilterList.add(lomoFilter);
            dailyFilterList.add(nostalgiaFilter);
        }
        return dailyFilterList;
    }

    /**
     * 滤镜 下载分组
     */
    @Override
    public List<CameraFilter> getDownloadFilters() {
        // Ten download entries. Every one of them is also in the popular list, so
        // getCategoryOfFilter gives them 2. That method never tests this list directly; 8 is only
        // its fallback.
        if (downloadFilterList.isEmpty()) {
            downloadFilterList.add(vintageFilter);
            downloadFilterList.add(processFilter);
            downloadFilterList.add(blueCrushFilter);
            downloadFilterList.add(instantFilter);
            downloadFilterList.add(bleachFilter);
            downloadFilterList.add(punchFilter);
            downloadFilterList.add(washoutColorFilter);
            downloadFilterList.add(washoutFilter);
            downloadFilterList.add(fairytaleFilter);
            downloadFilterList.add(adoreFilter);
        }
        return downloadFilterList;
    }

    /**
     * 滤镜 多重渲染分组
     */
    @Override
    public List<CameraFilter> getBlendFilters() {
        // Eighteen blend entries, with multiplyBlendFilter, the one without a number, placed last.
        // None is in the popular list, so these map to category 4.
        if (blendFilterList.isEmpty()) {
            blendFilterList.add(multiplyBlend6Filter);
            blendFilterList.add(multiplyBlend14Filter);
            blendFilterList.add(multiplyBlend11Filter);
            blendFilterList.add(multiplyBlend10Filter);
            blendFilterList.add(multiplyBlend5Filter);
            blendFilterList.add(multiplyBlend13Filter);
            blendFilterList.add(multiplyBlend3Filter);
            blendFilterList.add(multiplyBlend17Filter);
            blendFilterList.add(multiplyBlend16Filter);
            blendFilterList.add(multiplyBlend9Filter);
            blendFilterList.add(multiplyBlend15Filter);
            blendFilterList.add(multiplyBlend7Filter);
            blendFilterList.add(multiplyBlend8Filter);
            blendFilterList.add(multiplyBlend2Filter);
            blendFilterList.add(multiplyBlend1Filter);
            blendFilterList.add(multiplyBlend12Filter);
            blendFilterList.add(multiplyBlend4Filter);
            blendFilterList.add(multiplyBlendFilter);
        }
        return blendFilterList;
    }

    /**
     * 滤镜 Lookup_Extra
     */
    @Override
    public List<CameraFilter> getLookupExtraFilters() {
        // Twenty-three entries that interleave the seven constructor-built LUT fields with the
        // lookup fields numbered 14 to 29. This is the group getFilterList returns for category
        // 10, which getFilterSets labels as food.
        if (lookupExtraFilterList.isEmpty()) {
            lookupExtraFilterList.add(crispyLutFilter);
            lookupExtraFilterList.add(lookup20Filter);
            lookupExtraFilterList.add(lookup16Filter);
            lookupExtraFilterList.add(meatLutFilter);
            lookupExtraFilterList.add(lookup28Filter);
            lookupExtraFilterList.add(lookup27Filter);
            lookupExtraFilterList.add(lookup24Filter);
            lookupExtraFilterList.add(lookup23Filter);
            lookupExtraFilterList.add(fishLutFilter);
            lookupExtraFilterList.add(lookup21Filter);
            lookupExtraFilterList.add(lookup19Filter);
            lookupExtraFilterList.add(lookup22Filter);
            lookupExtraFilterList.add(lookup14Filter);
            lookupExtraFilterList.add(saladsLutFilter);
            lookupExtraFilterList.add(lookup17Filter);
            lookupExtraFilterList.add(lookup26Filter);
            lookupExtraFilterList.add(fruitLutFilter);
            lookupExtraFilterList.add(lookup18Filter);
            lookupExtraFilterList.add(yummyLutFilter);
            lookupExtraFilterList.add(lookup29Filter);
            lookupExtraFilterList.add(pastaLutFilter);
            lookupExtraFilterList.add(lookup15Filter);
            lookupExtraFilterList.add(lookup25Filter);
        }
        return lookupExtraFilterList;
    }

    /**
     * 滤镜 Lookup
     */
    @Override
    public List<CameraFilter> getLookupFilters() {
        // Fourteen lookup entries: lookupFilter and lookup1 to lookup13. getCategoryOfFilter tests
        // the extra group before this one, and the two groups share no instance.
        if (lookupFilterList.isEmpty()) {
            lookupFilterList.add(lookup12Filter);
            lookupFilterList.add(lookup3Filter);
            lookupFilterList.add(lookup5Filter);
            lookupFilterList.add(lookup6Filter);
            lookupFilterList.add(lookup4Filter);
            lookupFilterList.add(lookup11Filter);
            lookupFilterList.add(lookup9Filter);
            lookupFilterList.add(lookup1Filter);
            lookupFilterList.add(lookup10Filter);
            lookupFilterList.add(lookup7Filter);
            lookupFilterList.add(lookup8Filter);
            lookupFilterList.add(lookup13Filter);
            lookupFilterList.add(lookupFilter);
            lookupFilterList.add(lookup2Filter);
        }
        return lookupFilterList;
    }

    /**
     * 滤镜 自然分组
     */
    @Override
    public List<CameraFilter> getNaturalFilters() {
        // Eighteen natural entries. This list is also what getFilterList returns for any number
        // outside 1 to 11, including 0 and 12.
        if (naturalFilterList.isEmpty()) {
            naturalFilterList.add(waldenFilter);
            naturalFilterList.add(earlyBirdFilter);
            naturalFilterList.add(tenderFilter);
            naturalFilterList.add(noNameFilter);
            naturalFilterList.add(noName2Filter);
            naturalFilterList.add(noName1Filter);
            naturalFilterList.add(riseFilter);
            naturalFilterList.add(evergreenFilter);
            naturalFilterList.add(pixarFilter);
            naturalFilterList.add(kevinFilter);
            naturalFilterList.add(brannanFilter);
            naturalFilterList.add(emeraldFilter);
            naturalFilterList.add(healthyFilter);
            naturalFilterList.add(hefeFilter);
            naturalFilterList.add(amaroFilter);
            naturalFilterList.add(calmFilter);
            naturalFilterList.add(toasterFilter);
            naturalFilterList.add(sakuraFilter);
        }
        return naturalFilterList;
    }

    /**
     * Seventeen sky entries. Twelve of them, including whiteCat, freud, fog, sutro and blackCat,
     * are popular entries too. getCategoryOfFilter therefore gives 11 only to latte, latte1,
     * antique1, noName3 and noName4.
     */
    @Override
    public List<CameraFilter> getSkyFilters() {
        if (skyFilterList.isEmpty()) {
            skyFilterList.add(sutroFilter);
            skyFilterList.add(contractFilter);
            skyFilterList.add(whiteCatFilter);

            skyFilterList.add(freudFilter);
            skyFilterList.add(antiqueFilter);
            skyFilterList.add(coolFilter);
            skyFilterList.add(noName3Filter);
            skyFilterList.add(latteFilter);
            skyFilterList.add(latte1Filter);
            skyFilterList.add(noName4Filter);
            skyFilterList.add(brooklynFilter);
            skyFilterList.add(fogFilter);
            skyFilterList.add(dayLightFilter);
            skyFilterList.add(heightLightFilter);
            skyFilterList.add(antique1Filter);
            skyFilterList.add(sweetsFilter);
            skyFilterList.add(blackCatFilter);
        }
        return skyFilterList;
    }

    /**
     * Resolves a key, bare or in the stored millis&key form, to its shared instance. It tests
     * case-sensitive suffixes in a fixed sequence and returns at the first hit, and key must not
     * be null. For example, 40&Lookup12 fails the Lookup1 test, because it does not end in
     * Lookup1, and stops at the Lookup12 test.
     */
    public CameraFilter getFilterByKey(String key) {
        // Daily keys. NOSTALGIA, YELLOW and N1977 are upper-case, and because endsWith compares
        // case, stored keys must match exactly.
        if (key.endsWith("HighWarm")) {
            return highWarmFilter;
        }
        if (key.endsWith("NormalWarm")) {
            return normalWarmFilter;
        }
        if (key.endsWith("NOSTALGIA")) {
            return nostalgiaFilter;
        }
        if (key.endsWith("YELLOW")) {
            return yellowFilter;
        }
        if (key.endsWith("N1977")) {
            return n1977Filter;
        }
        if (key.endsWith("EveningGlow")) {
            return eveningGlowFilter;
        }
        if (key.endsWith("SkinWhiten")) {
            return skinWhitenFilter;
        }
        if (key.endsWith("Sunrise")) {
            return sunriseFilter;
        }
        if (key.endsWith("Sunset")) {
            return sunsetFilter;
        }
        if (key.endsWith("Romance")) {
            return romanceFilter;
        }
        if (key.endsWith("Nashville")) {
            return nashvilleFilter;
        }
        if (key.endsWith("Lomo")) {
            return lomoFilter;
        }
        if (key.endsWith("Pink")) {
            return pinkFilter;
        }
        if (key.endsWith("Hudson")) {
            return hudsonFilter;
        }
        // Beauty keys carry the numbers 1 to 12 and resolve to the fields getBeautyFilters lists.
        if (key.endsWith("Beauty1")) {
            return beauty1Filter;
        }
        if (key.endsWith("Beauty2")) {
            return beauty2Filter;
        }
        if (key.endsWith("Beauty3")) {
            return beauty3Filter;
        }
        if (key.endsWith("Beauty4")) {
            return beauty4Filter;
        }
        if (key.endsWith("Beauty5")) {
            return beauty5Filter;
        }
        if (key.endsWith("Beauty6")) {
            return beauty6Filter;
        }
        if (key.endsWith("Beauty7")) {
            return beauty7Filter;
        }
        if (key.endsWith("Beauty8")) {
            return beauty8Filter;
        }
        if (key.endsWith("Beauty9")) {
            return beauty9Filter;
        }
        if (key.endsWith("Beauty10")) {
            return beauty10Filter;
        }
        if (key.endsWith("Beauty11")) {
            return beauty11Filter;
        }
        if (key.endsWith("Beauty12")) {
            return beauty12Filter;
        }
        // A trailing number keeps these tests apart: 40&MultiplyBlend12 fails the MultiplyBlend
        // and MultiplyBlend1 tests and stops at MultiplyBlend12. A new key whose full text is a
        // suffix of an existing key needs its test placed after the longer one, or it would claim
        // that key.
        if (key.endsWith("MultiplyBlend")) {
            return multiplyBlendFilter;
        }
        if (key.endsWith("MultiplyBlend1")) {
            return multiplyBlend1Filter;
        }
        if (key.endsWith("MultiplyBlend2")) {
            return multiplyBlend2Filter;
        }
        if (key.endsWith("MultiplyBlend3")) {
            return multiplyBlend3Filter;
        }
        if (key.endsWith("MultiplyBlend4")) {
            return multiplyBlend4Filter;
        }
        if (key.endsWith("MultiplyBlend5")) {
            return multiplyBlend5Filter;
        }
        if (key.endsWith("MultiplyBlend6")) {
            return multiplyBlend6Filter;
        }
        if (key.endsWith("MultiplyBlend7")) {
            return multiplyBlend7Filter;
        }
        if (key.endsWith("MultiplyBlend8")) {
            return multiplyBlend8Filter;
        }
        if (key.endsWith("MultiplyBlend9")) {
            return multiplyBlend9Filter;
        }
        if (key.endsWith("MultiplyBlend10")) {
            return multiplyBlend10Filter;
        }
        if (key.endsWith("MultiplyBlend11")) {
            return multiplyBlend11Filter;
        }
        if (key.endsWith("MultiplyBlend12")) {
            return multiplyBlend12Filter;
        }
        if (key.endsWith("MultiplyBlend13")) {
            return multiplyBlend13Filter;
        }
        if (key.endsWith("MultiplyBlend14")) {
            return multiplyBlend14Filter;
        }
        if (key.endsWith("MultiplyBlend15")) {
            return multiplyBlend15Filter;
        }
        if (key.endsWith("MultiplyBlend16")) {
            return multiplyBlend16Filter;
        }
        if (key.endsWith("MultiplyBlend17")) {
            return multiplyBlend17Filter;
        }
        // Download keys. Washout is tested before WashoutColor, and WashoutColor does not end in
        // Washout, so the two never meet.
        if (key.endsWith("Adore")) {
            return adoreFilter;
        }
        if (key.endsWith("Fairytale")) {
            return fairytaleFilter;
        }
        if (key.endsWith("Vintage")) {
            return vintageFilter;
        }
        if (key.endsWith("Washout")) {
            return washoutFilter;
        }
        if (key.endsWith("WashoutColor")) {
            return washoutColorFilter;
        }
        if (key.endsWith("Bleach")) {
            return bleachFilter;
        }
        if (key.endsWith("BlueCrush")) {
            return blueCrushFilter;
        }
        if (key.endsWith("Instant")) {
            return instantFilter;
        }
        if (key.endsWith("Process")) {
            return processFilter;
        }
        if (key.endsWith("Punch")) {
            return punchFilter;
        }
        // Sky keys. Antique and Latte precede Antique1 and Latte1 the same way, with the trailing
        // digit keeping each pair apart.
        if (key.endsWith("HeightLight")) {
            return heightLightFilter;
        }
        if (key.endsWith("WhiteCat")) {
            return whiteCatFilter;
        }
        if (key.endsWith("BlackCat")) {
            return blackCatFilter;
        }
        if (key.endsWith("DayLight")) {
            return dayLightFilter;
        }
        if (key.endsWith("Fog")) {
            return fogFilter;
        }
        if (key.endsWith("Sutro")) {
            return sutroFilter;
        }
        if (key.endsWith("Sweets")) {
            return sweetsFilter;
        }
        if (key.endsWith("Freud")) {
            return freudFilter;
        }
        if (key.endsWith("Contract")) {
            return contractFilter;
        }
        if (key.endsWith("Antique")) {
            return antiqueFilter;
        }
        if (key.endsWith("Antique1")) {
            return antique1Filter;
        }
        if (key.endsWith("Cool")) {
            return coolFilter;
        }
        if (key.endsWith("Brooklyn")) {
            return brooklynFilter;
        }
        if (key.endsWith("Latte")) {
            return latteFilter;
        }
        if (key.endsWith("Latte1")) {
            return latte1Filter;
        }
        if (key.endsWith("NoName3")) {
            return noName3Filter;
        }
        if (key.endsWith("NoName4")) {
            return noName4Filter;
        }
        // Black-and-white keys: BW through BW4, then the named ones.
        if (key.endsWith("BW")) {
            return bwFilter;
        }
        if (key.endsWith("BW1")) {
            return bw1Filter;
        }
        if (key.endsWith("BW2")) {
            return bw2Filter;
        }
        if (key.endsWith("BW3")) {
            return bw3Filter;
        }
        if (key.endsWith("BW4")) {
            return bw4Filter;
        }
        if (key.endsWith("Steel")) {
            return steelFilter;
        }
        if (key.endsWith("Inkwell")) {
            return inkwellFilter;
        }
        if (key.endsWith("Yellowing")) {
            return yellowingFilter;
        }
        if (key.endsWith("SelectiveColor")) {
            return selectiveColorFilter;
        }
        // Art keys, one per shared art instance, including the popular-only ones such as
        // noiseWarpFilter and interferenceFilter.
        if (key.endsWith("Thermal")) {
            return thermalFilter;
        }
        if (key.endsWith("Ink")) {
            return inkFilter;
        }
        if (key.endsWith("Relief")) {
            return reliefFilter;
        }
        if (key.endsWith("Crayon")) {
            return crayonFilter;
        }
        if (key.endsWith("Frosted")) {
            return frostedFilter;
        }
        if (key.endsWith("Pixelize")) {
            return pixelizeFilter;
        }
        if (key.endsWith("TileMosaic")) {
            return tileMosaicFilter;
        }
        if (key.endsWith("NoiseWarp")) {
            return noiseWarpFilter;
        }
        if (key.endsWith("Triangles")) {
            return trianglesFilter;
        }
        if (key.endsWith("Logefied")) {
            return legofiedFilter;
        }
        if (key.endsWith("Wave")) {
            return waveFilter;
        }
        if (key.endsWith("EdgeDetection")) {
            return edgeDetectionFilter;
        }
        if (key.endsWith("Distance")) {
            return distanceFilter;
        }
        if (key.endsWith("BlueOrange")) {
            return blueOrangeFilter;
        }
        if (key.endsWith("Invert")) {
            return invertFilter;
        }
        if (key.endsWith("Interference")) {
            return interferenceFilter;
        }
        if (key.endsWith("Sketch")) {
            return sketchFilter;
        }
        if (key.endsWith("Toon")) {
            return toonFilter;
        }
        // Lookup keys 1 to 29 map one to one onto the lookup fields split between getLookupFilters
        // and getLookupExtraFilters.
        if (key.endsWith("Lookup")) {
            return lookupFilter;
        }
        if (key.endsWith("Lookup1")) {
            return lookup1Filter;
        }
        if (key.endsWith("Lookup2")) {
            return lookup2Filter;
        }
        if (key.endsWith("Lookup3")) {
            return lookup3Filter;
        }
        if (key.endsWith("Lookup4")) {
            return lookup4Filter;
        }
        if (key.endsWith("Lookup5")) {
            return lookup5Filter;
        }
        if (key.endsWith("Lookup6")) {
            return lookup6Filter;
        }
        if (key.endsWith("Lookup7")) {
            return lookup7Filter;
        }
        if (key.endsWith("Lookup8")) {
            return lookup8Filter;
        }
        if (key.endsWith("Lookup9")) {
            return lookup9Filter;
        }
        if (key.endsWith("Lookup10")) {
            return lookup10Filter;
        }
        if (key.endsWith("Lookup11")) {
            return lookup11Filter;
        }
        if (key.endsWith("Lookup12")) {
            return lookup12Filter;
        }
        if (key.endsWith("Lookup13")) {
            return lookup13Filter;
        }
        if (key.endsWith("Lookup14")) {
            return lookup14Filter;
        }
        if (key.endsWith("Lookup15")) {
            return lookup15Filter;
        }
        if (key.endsWith("Lookup16")) {
            return lookup16Filter;
        }
        if (key.endsWith("Lookup17")) {
            return lookup17Filter;
        }
        if (key.endsWith("Lookup18")) {
            return lookup18Filter;
        }
        if (key.endsWith("Lookup19")) {
            return lookup19Filter;
        }
        if (key.endsWith("Lookup20")) {
            return lookup20Filter;
        }
        if (key.endsWith("Lookup21")) {
            return lookup21Filter;
        }
        if (key.endsWith("Lookup22")) {
            return lookup22Filter;
        }
        if (key.endsWith("Lookup23")) {
            return lookup23Filter;
        }
        if (key.endsWith("Lookup24")) {
            return lookup24Filter;
        }
        if (key.endsWith("Lookup25")) {
            return lookup25Filter;
        }
        if (key.endsWith("Lookup26")) {
            return lookup26Filter;
        }
        if (key.endsWith("Lookup27")) {
            return lookup27Filter;
        }
        if (key.endsWith("Lookup28")) {
            return lookup28Filter;
        }
        if (key.endsWith("Lookup29")) {
            return lookup29Filter;
        }
        // Natural keys, one per natural instance.
        if (key.endsWith("Sakura")) {
            return sakuraFilter;
        }
        if (key.endsWith("Pixar")) {
            return pixarFilter;
        }
        if (key.endsWith("Healthy")) {
            return healthyFilter;
        }
        if (key.endsWith("Amaro")) {
            return amaroFilter;
        }
        if (key.endsWith("Calm")) {
            return calmFilter;
        }
        if (key.endsWith("Brannan")) {
            return brannanFilter;
        }
        if (key.endsWith("Rise")) {
            return riseFilter;
        }
        if (key.endsWith("Walden")) {
            return waldenFilter;
        }
        if (key.endsWith("Hefe")) {
            return hefeFilter;
        }
        if (key.endsWith("EarlyBird")) {
            return earlyBirdFilter;
        }
        if (key.endsWith("Kevin")) {
            return kevinFilter;
        }
        if (key.endsWith("Toaster")) {
            return toasterFilter;
        }
        if (key.endsWith("Tender")) {
            return tenderFilter;
        }
        if (key.endsWith("Emerald")) {
            return emeraldFilter;
        }
        if (key.endsWith("Evergreen")) {
            return evergreenFilter;
        }
        // NoName, NoName1 and NoName2 resolve to natural entries, while NoName3 and NoName4 above
        // resolve to sky ones.
        if (key.endsWith("NoName")) {
            return noNameFilter;
        }
        if (key.endsWith("NoName1")) {
            return noName1Filter;
        }
        if (key.endsWith("NoName2")) {
            return noName2Filter;
        }
        // Keys for the seven constructor-built LUT fields use the Lookup_ prefix followed by a
        // word, so they never end like the numbered Lookup keys above.
        if (key.endsWith("Lookup_Fruit")) {
            return fruitLutFilter;
        }
        if (key.endsWith("Lookup_Yummy")) {
            return yummyLutFilter;
        }
        if (key.endsWith("Lookup_Pasta")) {
            return pastaLutFilter;
        }
        if (key.endsWith("Lookup_Fish")) {
            return fishLutFilter;
        }
        if (key.endsWith("Lookup_Crispy")) {
            return crispyLutFilter;
        }
        if (key.endsWith("Lookup_Meat")) {
            return meatLutFilter;
        }
        if (key.endsWith("Lookup_Salads")) {
            return saladsLutFilter;
        }
        // Fallback for an unmatched key. getFavoriteFilters adds whatever comes back, so a stale
        // favorite appears as noneFilter rather than null.
        return noneFilter;
    }

    public CameraFilter getSelectedFilter() {
        return selectedFilter;
    }

    /**
     * Turns the favorite keys into filters, newest first. It returns the manager's own field,
     * which is cleared and refilled on every call and reflects favoriteKeys at call time.
     */
    public ArrayList<CameraFilter> getFavoriteFilters() {
        if (favoriteFilters == null) {
            favoriteFilters = new ArrayList<>();
        } else {
            favoriteFilters.clear();
        }
        // Sorting happens on a copy, because a HashSet cannot be sorted in place.
        ArrayList<String> sorts = new ArrayList<>(favoriteKeys);
        // newest first, by the timestamp before '&'
        Collections.sort(sorts, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Every entry must contain '&' with a base-ten long before it. Without '&',
                // indexOf returns -1 and substring throws; a non-numeric prefix makes parseLong
                // throw.
                String s1 = o1.substring(0, o1.indexOf('&'));
                // The arguments are swapped so larger timestamps come first: 200&Fog sorts before
                // 100&Lomo.
                return Long.compare(Long.parseLong(o2.substring(0, o2.indexOf('&'))), Long.parseLong(s1));
            }
        });
        for (String key : sorts) {
            // One filter may appear more than once when its key was added twice with different
            // timestamps.
            favoriteFilters.add(getFilterByKey(key));
        }
        return favoriteFilters;
    }

    /**
     * Returns the live set, not a copy. Changes made through it affect containsFavorite and
     * getFavoriteFilters, but reach CameraPreferences only on the next updateFavorite.
     */
    public Set<String> getFavoriteKeys() {
        return favoriteKeys;
    }

    /**
     * Maps the same thumbnail drawable ids as createFilter to a display-name string resource. Ids
     * with no branch return 0, so a thumbnail added to one method needs a branch in the other.
     */
    public int getFilterNameRes(int filterRes) {
        // Daily thumbnails. daily2 is named Warm and daily6 Glow, matching the classes
        // createFilter builds for them.
        if (filterRes == R.drawable.filter_thumb_daily1) {
            return R.string.filter_name_story;
        }
        if (filterRes == R.drawable.filter_thumb_daily2) {
            return R.string.filter_name_warm;
        }
        if (filterRes == R.drawable.filter_thumb_daily3) {
            return R.string.filter_name_nostalgia;
        }
        if (filterRes == R.drawable.filter_thumb_daily4) {
            return R.string.filter_name_yellow;
        }
        if (filterRes == R.drawable.filter_thumb_daily5) {
            return R.string.filter_name_n1997;
        }
        if (filterRes == R.drawable.filter_thumb_daily6) {
            return R.string.filter_name_glow;
        }
        if (filterRes == R.drawable.filter_thumb_daily7) {
            return R.string.filter_name_skinwhiten;
        }
        if (filterRes == R.drawable.filter_thumb_daily8) {
            return R.string.filter_name_sunrise;
        }
        if (filterRes == R.drawable.filter_thumb_daily9) {
            return R.string.filter_name_sunset;
        }
        if (filterRes == R.drawable.filter_thumb_daily10) {
            return R.string.filter_name_romance;
        }
        if (filterRes == R.drawable.filter_thumb_daily11) {
            return R.string.filter_name_nashville;
        }
        if (filterRes == R.drawable.filter_thumb_daily12) {
            return R.string.filter_name_lomo;
        }
        if (filterRes == R.drawable.filter_thumb_daily13) {
            return R.string.filter_name_spring;
        }
        if (filterRes == R.drawable.filter_thumb_daily14) {
            return R.string.filter_name_hudson;
        }
        // People thumbnails: people1 gets the filter_beauty string rather than a filter_name_ one,
        // and people2 to people12 each get their own name.
        if (filterRes == R.drawable.filter_thumb_people1) {
            return R.string.filter_beauty;
        }
        if (filterRes == R.drawable.filter_thumb_people2) {
            return R.string.filter_name_depth;
        }
        if (filterRes == R.drawable.filter_thumb_people3) {
            return R.string.filter_name_pure;
        }
        if (filterRes == R.drawable.filter_thumb_people4) {
            return R.string.filter_name_whiten;
        }
        if (filterRes == R.drawable.filter_thumb_people5) {
            return R.string.filter_name_pink;
        }
        if (filterRes == R.drawable.filter_thumb_people6) {
            return R.string.filter_name_cherry;
        }
        if (filterRes == R.drawable.filter_thumb_people7) {
            return R.string.filter_name_sugar;
        }
        if (filterRes == R.drawable.filter_thumb_people8) {
            return R.string.filter_name_refreshing;
        }
        if (filterRes == R.drawable.filter_thumb_people9) {
            return R.string.filter_name_rosy;
        }
        if (filterRes == R.drawable.filter_thumb_people10) {
            return R.string.filter_name_gleam;
        }
        if (filterRes == R.drawable.filter_thumb_people11) {
            return R.string.filter_name_clean;
        }
        if (filterRes == R.drawable.filter_thumb_people12) {
            return R.string.filter_name_ruddy;
        }
        // Colorful thumbnails, one name per gradient or raw blend.
        if (filterRes == R.drawable.filter_thumb_colorful1) {         // Violet
            return R.string.filter_name_violet;
        }
        if (filterRes == R.drawable.filter_thumb_colorful2) {         // Orange
            return R.string.filter_name_orange;
        }
        if (filterRes == R.drawable.filter_thumb_colorful3) {         // Light Brown
            return R.string.filter_name_light_brown;
        }
        if (filterRes == R.drawable.filter_thumb_colorful4) {         // Light Wood
            return R.string.filter_name_light_wood;
        }
        if (filterRes == R.drawable.filter_thumb_colorful5) {         // Light Red
            return R.string.filter_name_light_red;
        }
        if (filterRes == R.drawable.filter_thumb_colorful6) {         // Lime1
            return R.string.filter_name_lime1;
        }
        if (filterRes == R.drawable.filter_thumb_colorful7) {         // Cranberry
            return R.string.filter_name_cranberry;
        }
        if (filterRes == R.drawable.filter_thumb_colorful8) {         // Gold Orange
            return R.string.filter_name_gold_orange;
        }
        if (filterRes == R.drawable.filter_thumb_colorful9) {         // Wood Color
            return R.string.filter_name_wood_color;
        }
        if (filterRes == R.drawable.filter_thumb_colorful10) {         // Fire Brick
            return R.string.filter_name_fire_brick;
        }
        if (filterRes == R.drawable.filter_thumb_colorful11) {         // Trendy Pink
            return R.string.filter_name_trendy_pink;
        }
        if (filterRes == R.drawable.filter_thumb_colorful12) {         // Olive Drab
            return R.string.filter_name_olive_drab;
        }
        if (filterRes == R.drawable.filter_thumb_colorful13) {         // Light Sea
            return R.string.filter_name_light_sea;
        }
        if (filterRes == R.drawable.filter_thumb_colorful14) {         // Teal
            return R.string.filter_name_teal;
        }
        if (filterRes == R.drawable.filter_thumb_colorful15) {         // Sea Green
            return R.string.filter_name_sea_green;
        }
        if (filterRes == R.drawable.filter_thumb_colorful16) {         // Sea Salt
            return R.string.filter_name_sea_salt;
        }
        if (filterRes == R.drawable.filter_thumb_colorful17) {         // Dark Cyan
            return R.string.filter_name_dark_cyan;
        }
        if (filterRes == R.drawable.filter_thumb_colorful18) {         // Steel Blue
            return R.string.filter_name_steel_blue;
        }
        // Natural thumbnails. natural12 uses filter_name_toaster2, not a plain toaster name.
        if (filterRes == R.drawable.filter_thumb_natural1) {  // Sakura
            return R.string.filter_name_sakura;
        }
        if (filterRes == R.drawable.filter_thumb_natural2) {  // Pixar
            return R.string.filter_name_pixar;
        }
        if (filterRes == R.drawable.filter_thumb_natural3) {  // Healthy
            return R.string.filter_name_healthy;
        }
        if (filterRes == R.drawable.filter_thumb_natural4) {  // Amaro
            return R.string.filter_name_amaro;
        }
        if (filterRes == R.drawable.filter_thumb_natural5) {  // Calm
            return R.string.filter_name_calm;
        }
        if (filterRes == R.drawable.filter_thumb_natural6) {  // Brannan
            return R.string.filter_name_brannan;
        }
        if (filterRes == R.drawable.filter_thumb_natural7) {  // Rise
            return R.string.filter_name_rise;
        }
        if (filterRes == R.drawable.filter_thumb_natural8) {  // Walden
            return R.string.filter_name_walden;
        }
        if (filterRes == R.drawable.filter_thumb_natural9) {  // Hefe
            return R.string.filter_name_hefe;
        }
        if (filterRes == R.drawable.filter_thumb_natural10) {  //EarlyBird
            return R.string.filter_name_earlybird;
        }
        if (filterRes == R.drawable.filter_thumb_natural11) {  // Kevin
            return R.string.filter_name_kevin;
        }
        if (filterRes == R.drawable.filter_thumb_natural12) {  // Toaster
            return R.string.filter_name_toaster2;
        }
        if (filterRes == R.drawable.filter_thumb_natural13) {  // Tender
            return R.string.filter_name_tender;
        }
        if (filterRes == R.drawable.filter_thumb_natural14) {  // Emerald
            return R.string.filter_name_emerald;
        }
        if (filterRes == R.drawable.filter_thumb_natural15) {  // Evergreen
            return R.string.filter_name_evergreen;
        }
        if (filterRes == R.drawable.filter_thumb_natural16) {  // Coral
            return R.string.filter_name_coral;
        }
        if (filterRes == R.drawable.filter_thumb_natural17) {  // Grass
            return R.string.filter_name_grass;
        }
        if (filterRes == R.drawable.filter_thumb_natural18) {  // Soft
            return R.string.filter_name_soft;
        }
        // Food thumbnails, covering both the LutFilter range and the seven LutResourceFilter ones.
        if (filterRes == R.drawable.filter_thumb_food1) {     // Delicious
            return R.string.filter_name_delicious;
        }
        if (filterRes == R.drawable.filter_thumb_food2) {  // peach
            return R.string.filter_name_peach;
        }
        if (filterRes == R.drawable.filter_thumb_food3) {    // honey
            return R.string.filter_name_honey;
        }
        if (filterRes == R.drawable.filter_thumb_food4) {    // lemon
            return R.string.filter_name_lemon;
        }
        if (filterRes == R.drawable.filter_thumb_food5) {    // sweet
            return R.string.filter_name_sweet;
        }
        if (filterRes == R.drawable.filter_thumb_food6) {    // fresh
            return R.string.filter_name_fresh;
        }
        if (filterRes == R.drawable.filter_thumb_food7) {    // mint
            return R.string.filter_name_mint;
        }
        if (filterRes == R.drawable.filter_thumb_food8) {   // rum
            return R.string.filter_name_rum;
        }
        if (filterRes == R.drawable.filter_thumb_food9) {   // lime
            return R.string.filter_name_lime;
        }
        if (filterRes == R.drawable.filter_thumb_food10) {   // milk
            return R.string.filter_name_milk;
        }
        if (filterRes == R.drawable.filter_thumb_food11) {  // cream
            return R.string.filter_name_cream;
        }
        if (filterRes == R.drawable.filter_thumb_food12) {  // light
            return R.string.filter_name_light;
        }
        if (filterRes == R.drawable.filter_thumb_food13) {  // coffee
            return R.string.filter_name_coffee;
        }
        if (filterRes == R.drawable.filter_thumb_food14) {  // blueberry
            return R.string.filter_name_blueberry;
        }
        if (filterRes == R.drawable.filter_thumb_food15) { // Whisky
            return R.string.filter_name_whisky;
        }
        if (filterRes == R.drawable.filter_thumb_food16) {  // Caramel
            return R.string.filter_name_caramel;
        }
        if (filterRes == R.drawable.filter_thumb_food17) {   // Fruit
            return R.string.filter_name_fruit;
        }
        if (filterRes == R.drawable.filter_thumb_food18) {   // Yummy
            return R.string.filter_name_yummy;
        }
        if (filterRes == R.drawable.filter_thumb_food19) { // Pasta
            return R.string.filter_name_pasta;
        }
        if (filterRes == R.drawable.filter_thumb_food20) {
            return R.string.filter_name_fish;
        }
        if (filterRes == R.drawable.filter_thumb_food21) {
            return R.string.filter_name_crispy;
        }
        if (filterRes == R.drawable.filter_thumb_food22) {
            return R.string.filter_name_meat;
        }
        if (filterRes == R.drawable.filter_thumb_food23) {
            return R.string.filter_name_salads;
        }
        // Movie thumbnails, one name per LUT.
        if (filterRes == R.drawable.filter_thumb_movie1) {   // Dawn
            return R.string.filter_name_dawn;
        }
        if (filterRes == R.drawable.filter_thumb_movie2) {   // old
            return R.string.filter_name_old;
        }
        if (filterRes == R.drawable.filter_thumb_movie3) {   // midnight
            return R.string.filter_name_midnight;
        }
        if (filterRes == R.drawable.filter_thumb_movie4) {   // retro
            return R.string.filter_name_retro;
        }
        if (filterRes == R.drawable.filter_thumb_movie5) {   // biography
            return R.string.filter_name_biography;
        }
        if (filterRes == R.drawable.filter_thumb_movie6) {   // gloomy
            return R.string.filter_name_gloomy;
        }
        if (filterRes == R.drawable.filter_thumb_movie7) {   // lyrical
            return R.string.filter_name_lyrical;
        }
        if (filterRes == R.drawable.filter_thumb_movie8) {   // dramatic
            return R.string.filter_name_dramatic;
        }
        if (filterRes == R.drawable.filter_thumb_movie9) {   // journey
            return R.string.filter_name_journey;
        }
        if (filterRes == R.drawable.filter_thumb_movie10) {   // spotlight
            return R.string.filter_name_spotlight;
        }
        if (filterRes == R.drawable.filter_thumb_movie11) {  // scenes
            return R.string.filter_name_scenes;
        }
        if (filterRes == R.drawable.filter_thumb_movie12) {  // mood
            return R.string.filter_name_mood;
        }
        if (filterRes == R.drawable.filter_thumb_movie13) {  // from
            return R.string.filter_name_from;
        }
        if (filterRes == R.drawable.filter_thumb_movie14) {  // plot
            return R.string.filter_name_plot;
        }
        // Art thumbnails, in the same numbering as createFilter's art branches.
        if (filterRes == R.drawable.filter_thumb_art1) {
            return R.string.filter_name_thermal;
        }
        if (filterRes == R.drawable.filter_thumb_art2) {
            return R.string.filter_name_ink;
        }
        if (filterRes == R.drawable.filter_thumb_art3) {
            return R.string.filter_name_relief;
        }
        if (filterRes == R.drawable.filter_thumb_art4) {
            return R.string.filter_name_crayon;
        }
        if (filterRes == R.drawable.filter_thumb_art5) {
            return R.string.filter_name_frosted;
        }
        if (filterRes == R.drawable.filter_thumb_art6) {
            return R.string.filter_name_pixelize;
        }
        if (filterRes == R.drawable.filter_thumb_art7) {
            return R.string.filter_name_tile_mosaic;
        }
        if (filterRes == R.drawable.filter_thumb_art8) {
            return R.string.filter_name_wrap;
        }
        if (filterRes == R.drawable.filter_thumb_art9) {
            return R.string.filter_name_triangles_mosaic;
        }
        if (filterRes == R.drawable.filter_thumb_art10) {
            return R.string.filter_name_legofied;
        }
        if (filterRes == R.drawable.filter_thumb_art11) {
            return R.string.filter_name_wave;
        }
        if (filterRes == R.drawable.filter_thumb_art12) {
            return R.string.filter_name_edge_detection;
        }
        if (filterRes == R.drawable.filter_thumb_art13) {
            return R.string.filter_name_distance;
        }
        if (filterRes == R.drawable.filter_thumb_art14) {
            return R.string.filter_name_blue_orange;
        }
        if (filterRes == R.drawable.filter_thumb_art15) {
            return R.string.filter_name_invert;
        }
        if (filterRes == R.drawable.filter_thumb_art16) {
            return R.string.filter_name_valencia;
        }
        if (filterRes == R.drawable.filter_thumb_art17) {  // Sketch
            return R.string.filter_name_sketch;
        }
        if (filterRes == R.drawable.filter_thumb_art18) {  // Comic
            return R.string.filter_name_comic;
        }
        // Black-and-white thumbnails.
        if (filterRes == R.drawable.filter_thumb_bw1) { // Classical
            return R.string.filter_name_classical;
        }
        if (filterRes == R.drawable.filter_thumb_bw2) {// Vast
            return R.string.filter_name_vast;
        }
        if (filterRes == R.drawable.filter_thumb_bw3) {// Gray
            return R.string.filter_name_gray;
        }
        if (filterRes == R.drawable.filter_thumb_bw4) {// Decade
            return R.string.filter_name_decade;
        }
        if (filterRes == R.drawable.filter_thumb_bw5) {// Black
            return R.string.filter_name_black;
        }
        if (filterRes == R.drawable.filter_thumb_bw6) {// Pale
            return R.string.filter_name_pale;
        }
        if (filterRes == R.drawable.filter_thumb_bw7) {// Inkwell
            return R.string.filter_name_inkwell;
        }
        if (filterRes == R.drawable.filter_thumb_bw8) {// Yellowing
            return R.string.filter_name_yellowing;
        }
        if (filterRes == R.drawable.filter_thumb_bw9) {// Silence
            return R.string.filter_name_silence;
        }
        // Sky thumbnails. sky11 and sky15 have their own names, Ice and Tropic, although
        // createFilter builds them from AntiqueFilter and CozyFilter.
        if (filterRes == R.drawable.filter_thumb_sky1) {  // HeightLight
            return R.string.filter_name_height_light;
        }
        if (filterRes == R.drawable.filter_thumb_sky2) {  // WhiteCat
            return R.string.filter_name_whitecat;
        }
        if (filterRes == R.drawable.filter_thumb_sky3) {  // BlackCat
            return R.string.filter_name_blackcat;
        }
        if (filterRes == R.drawable.filter_thumb_sky4) {  // Daylight
            return R.string.filter_name_daylight;
        }
        if (filterRes == R.drawable.filter_thumb_sky5) {  // Fog
            return R.string.filter_name_fog;
        }
        if (filterRes == R.drawable.filter_thumb_sky6) {  // Sutro
            return R.string.filter_name_sutro;
        }
        if (filterRes == R.drawable.filter_thumb_sky7) {  // Sweets
            return R.string.filter_name_sweets;
        }
        if (filterRes == R.drawable.filter_thumb_sky8) {  // Freud
            return R.string.filter_name_freud;
        }
        if (filterRes == R.drawable.filter_thumb_sky9) {  // Contract
            return R.string.filter_name_contract;
        }
        if (filterRes == R.drawable.filter_thumb_sky10) {  // Antique
            return R.string.filter_name_antique;
        }
        if (filterRes == R.drawable.filter_thumb_sky11) {   // Ice
            return R.string.filter_name_ice;
        }
        if (filterRes == R.drawable.filter_thumb_sky12) {  // Cool
            return R.string.filter_name_cool;
        }
        if (filterRes == R.drawable.filter_thumb_sky13) {  // Brooklyn
            return R.string.filter_name_brooklyn;
        }
        if (filterRes == R.drawable.filter_thumb_sky14) {  //Cozy
            return R.string.filter_name_cozy;
        }
        if (filterRes == R.drawable.filter_thumb_sky15) {  // Tropic
            return R.string.filter_name_tropic;
        }
        if (filterRes == R.drawable.filter_thumb_sky16) {  // Rain
            return R.string.filter_name_rain;
        }
        if (filterRes == R.drawable.filter_thumb_sky17) {  // Dry
            return R.string.filter_name_dry;
        }
        // Download thumbnails.
        if (filterRes == R.drawable.filter_thumb_download1) {  // Adore
            return R.string.filter_name_adore;
        }
        if (filterRes == R.drawable.filter_thumb_download2) {  // Fairytale
            return R.string.filter_name_fairytale;
        }
        if (filterRes == R.drawable.filter_thumb_download3) {  // Vintage
            return R.string.filter_name_vintage;
        }
        if (filterRes == R.drawable.filter_thumb_download4) {  // Latte
            return R.string.filter_name_latte;
        }
        if (filterRes == R.drawable.filter_thumb_download5) {  // Litho
            return R.string.filter_name_litho;
        }
        if (filterRes == R.drawable.filter_thumb_download6) {  // Bleach
            return R.string.filter_name_bleach;
        }
        if (filterRes == R.drawable.filter_thumb_download7) {  // Blue
            return R.string.filter_name_blue;
        }
        if (filterRes == R.drawable.filter_thumb_download8) {  // Instant
            return R.string.filter_name_instant;
        }
        if (filterRes == R.drawable.filter_thumb_download9) {  // Process
            return R.string.filter_name_process;
        }
        if (filterRes == R.drawable.filter_thumb_download10) {  // Punch
            return R.string.filter_name_punch;
        }
        // 0 is never a valid Android resource id, so callers can test for it before resolving
        // text.
        return 0;
    }

    public int getFilterCategory() {
        return filterCategory;
    }

    // category ids are the ones accepted by getFilterList
    public int getCategoryOfFilter(CameraFilter filter) {
        // 0 stands for no filter, matching the first entry of getFilterSets. The groups are then
        // tested in a fixed order, each test filling its list if needed, and the first list
        // containing the instance wins. Popular comes first, so a filter that is both popular and
        // in another group is reported as 2.
        if (filter == null || filter == noneFilter) {
            return 0;
        } else if (getCommonFilters().contains(filter)) {
            return 2;
        } else if (getBeautyFilters().contains(filter)) {
            return 6;
        } else if (getBlendFilters().contains(filter)) {
            return 4;
        } else if (getNaturalFilters().contains(filter)) {
            return 12;
        } else if (getLookupExtraFilters().contains(filter)) {
            return 10;
        } else if (getLookupFilters().contains(filter)) {
            return 3;
        } else if (getArtFilters().contains(filter)) {
            return 5;
        } else if (getSkyFilters().contains(filter)) {
            return 11;
        } else if (getDailyFilters().contains(filter)) {
            return 9;
        } else if (getBwFilters().contains(filter)) {
            return 7;
        }
        // Fallback for a filter in none of the tested lists. 1, the favorites category, is never
        // returned by this method.
        return 8;
    }

    /**
     * Builds a new list of thirteen group descriptors on each call. Each entry's index equals the
     * category number for its group: index 4, colorful, matches getFilterList(4) returning blend
     * filters, and index 10, food, matches the lookup-extra group that holds the food LUTs.
     * Reordering or inserting entries breaks that pairing.
     */
    public List<FilterSet> getFilterSets() {
        List<FilterSet> filterSets = new ArrayList<>();
        // Entry 0 holds no filters; getCategoryOfFilter returns 0 for noneFilter, which points
        // here.
        filterSets.add(new FilterSet(R.string.filter_none, "N", R.drawable.vector_filter_thumb_none, -12171706));
        filterSets.add(new FilterSet(R.string.my_favorite, "P", R.drawable.filter_thumb_favorite, -859255254));
        filterSets.add(new FilterSet(R.string.filter_set_popular, "P", R.drawable.filter_thumb_popular, -868169537));  // common
        filterSets.add(new FilterSet(R.string.filter_set_movie, "M", R.drawable.filter_thumb_movie, -858623415));     // movie
        filterSets.add(new FilterSet(R.string.filter_set_colorful, "C", R.drawable.filter_thumb_colorful, -863937572)); // blend
        filterSets.add(new FilterSet(R.string.filter_set_art, "A", R.drawable.filter_thumb_art, -866726298));            // ART
        filterSets.add(new FilterSet(R.string.filter_set_people, "P", R.drawable.filter_thumb_people, -860130797));     // BEAUTY
        filterSets.add(new FilterSet(R.string.filter_set_bw, "B", R.drawable.filter_thumb_bw, -863937572));      // BW
        filterSets.add(new FilterSet(R.string.filter_set_download, "D", R.drawable.filter_thumb_download, -859270613));         // download
        filterSets.add(new FilterSet(R.string.filter_set_daily, "D", R.drawable.filter_thumb_daily, -858370472));         // daily
        filterSets.add(new FilterSet(R.string.filter_set_food, "F", R.drawable.filter_thumb_food, -858885561));   // food
        filterSets.add(new FilterSet(R.string.filter_set_sky, "S", R.drawable.filter_thumb_sky, -868780095));
        filterSets.add(new FilterSet(R.string.filter_set_natural, "N", R.drawable.filter_thumb_natural, -857581938));
        return filterSets;
    }

    /**
     * Dispatches a category number to one group's list. Category 1 is the only one rebuilt on
     * every request; the others fill once and are then reused.
     */
    public List<CameraFilter> getFilterList(int filterCategory) {
        if (filterCategory == 1) {
            return getFavoriteFilters();
        }
        if (filterCategory == 2) {
            return getCommonFilters();
        }
        if (filterCategory == 3) {
            return getLookupFilters();
        }
        if (filterCategory == 4) {
            return getBlendFilters();
        }
        if (filterCategory == 5) {
            return getArtFilters();
        }
        if (filterCategory == 6) {
            return getBeautyFilters();
        }
        if (filterCategory == 7) {
            return getBwFilters();
        }
        if (filterCategory == 8) {
            return getDownloadFilters();
        }
        if (filterCategory == 9) {
            return getDailyFilters();
        }
        if (filterCategory == 10) {
            return getLookupExtraFilters();
        }
        if (filterCategory == 11) {
            return getSkyFilters();
        }
        // Every other number, meaning 12 as well as 0 or any out-of-range value, falls through to
        // the natural group.
        return getNaturalFilters();
    }

    /**
     * Popular group: sixty-eight entries filled on the first call and reused after that. They come
     * from the daily, art, black-and-white, sky, natural and download instances.
     * getCategoryOfFilter checks this list first, so each of them is reported as 2.
     */
    protected List<CameraFilter> getCommonFilters() {
        if (commonFilterList.isEmpty()) {
            commonFilterList.add(whiteCatFilter);
            commonFilterList.add(dayLightFilter);
            commonFilterList.add(emeraldFilter);
            commonFilterList.add(evergreenFilter);
            commonFilterList.add(nashvilleFilter);

            commonFilterList.add(lomoFilter);
            commonFilterList.add(antiqueFilter);
            commonFilterList.add(freudFilter);
            commonFilterList.add(contractFilter);

            commonFilterList.add(sketchFilter);
            commonFilterList.add(sunriseFilter);
            commonFilterList.add(sunsetFilter);
            commonFilterList.add(inkwellFilter);

            commonFilterList.add(romanceFilter);
            commonFilterList.add(yellowingFilter);
            commonFilterList.add(skinWhitenFilter);
            commonFilterList.add(sakuraFilter);

            commonFilterList.add(pixarFilter);
            commonFilterList.add(healthyFilter);
            commonFilterList.add(processFilter);
            commonFilterList.add(punchFilter);

            commonFilterList.add(normalWarmFilter);
            commonFilterList.add(nostalgiaFilter);
            commonFilterList.add(frostedFilter);
            commonFilterList.add(pixelizeFilter);

            commonFilterList.add(tileMosaicFilter);
            commonFilterList.add(yellowFilter);
            commonFilterList.add(riseFilter);
            commonFilterList.add(waldenFilter);

            commonFilterList.add(hefeFilter);
            commonFilterList.add(hudsonFilter);
            commonFilterList.add(blueCrushFilter);
            commonFilterList.add(instantFilter);

            commonFilterList.add(tenderFilter);
            commonFilterList.add(thermalFilter);
            commonFilterList.add(inkFilter);
            commonFilterList.add(reliefFilter);

            commonFilterList.add(crayonFilter);
            commonFilterList.add(noiseWarpFilter);
            commonFilterList.add(trianglesFilter);
            commonFilterList.add(legofiedFilter);

            commonFilterList.add(waveFilter);
            commonFilterList.add(edgeDetectionFilter);
            commonFilterList.add(blackCatFilter);
            commonFilterList.add(fogFilter);
            commonFilterList.add(sutroFilter);
            commonFilterList.add(n1977Filter);
            commonFilterList.add(eveningGlowFilter);
            commonFilterList.add(sweetsFilter);
            commonFilterList.add(coolFilter);
            commonFilterList.add(brooklynFilter);

            commonFilterList.add(adoreFilter);
            commonFilterList.add(fairytaleFilter);
            commonFilterList.add(vintageFilter);
            commonFilterList.add(washoutFilter);
            commonFilterList.add(washoutColorFilter);
            commonFilterList.add(bleachFilter);

            commonFilterList.add(distanceFilter);
            commonFilterList.add(interferenceFilter);
            commonFilterList.add(invertFilter);
            commonFilterList.add(blueOrangeFilter);

            commonFilterList.add(heightLightFilter);
            commonFilterList.add(earlyBirdFilter);
            commonFilterList.add(kevinFilter);
            commonFilterList.add(toasterFilter);

            commonFilterList.add(amaroFilter);
            commonFilterList.add(calmFilter);
            commonFilterList.add(brannanFilter);
        }
        return commonFilterList;
    }

    /**
     * Uses the same suffix test as removal in updateFavorite, so bare keys match stored millis&key
     * entries. It returns false for an empty set, and key must not be null when the set has
     * entries.
     */
    public boolean containsFavorite(String key) {
        if (favoriteKeys != null && favoriteKeys.size() > 0) {
            for (String k : favoriteKeys) {
                if (k.endsWith(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the reference only; no chain is built and no list is changed.
     */
    public void setSelectedFilter(CameraFilter selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    /**
     * Stores the number without a range check; getFilterList treats unknown values as natural.
     */
    public void setFilterCategory(int filterCategory) {
        this.filterCategory = filterCategory;
    }
}
