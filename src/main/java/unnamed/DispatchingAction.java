/*
 * Implements one Kotlin Function1 whose behaviour is picked per instance: invoke casts captured to
 * the type the chosen case expects and usually takes value as the call argument. Most cases
 * perform a side effect and return Unit, while a few return a string, a lookup result, a new
 * record or a Boolean. Case 2 builds a second instance with case 10 and runs it on a fresh module,
 * so the context bindings load before the shared modules. A captured object of the wrong type for
 * its case fails with a ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.arcao.geocaching4locus.App;
import com.arcao.geocaching4locus.authentication.LoginActivity;
import com.arcao.geocaching4locus.authentication.LoginViewModel;
import com.arcao.geocaching4locus.error.ErrorActivity;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import locus.api.objects.extra.GeoDataExtra;

// Runs one of several callbacks, chosen by caseId, on the captured object.
public final class DispatchingAction implements Function1<Object, Object> {
    /**
     * Selects which branch of invoke runs; an id with no case of its own falls to the default
     * branch.
     */
    public final byte caseId;
    /**
     * Receiver for the chosen case; its expected type differs per case, ranging from a collection
     * to a context, a screen or a string.
     */
    public final Object captured;

    @Override
    public final Object invoke(Object value) {
        boolean isSet = true;
        Object previous = null;
        // Returned by every case that has no value of its own.
        Unit result = Unit.INSTANCE;
        Object target = this.captured;
        switch (this.caseId) {
            case 0:
                // Prints a collection element, writing a marker instead of recursing when the
                // collection contains itself.
                return value == (CollectionBase) target ? "(this Collection)" : String.valueOf(value);
            case 1: {
                ConfirmationHandler handler = (ConfirmationHandler) target;
                handler.onConfirmed();
                return result;
            }
            case 2: {
                App app = (App) target;
                DiApplication application = (DiApplication) value;
                DiContainer container = application.container;
                LogLevel level = LogLevel.NONE;
                LogLevel infoLevel = LogLevel.INFO;
                // Case 10 fills appModule with Context bindings for app, and those bindings load
                // in their own call before the four shared modules.
                DispatchingAction moduleDeclaration = new DispatchingAction((byte) 10, app);
                DiModule appModule = new DiModule();
                moduleDeclaration.invoke(appModule);
                container.loadModules(CollectionsKt.listOf(appModule));
                List modules = CollectionsKt.listOf(new DiModule[]{CoreModules.module, ServiceModules.module, DataModules.module, UiModules.module});
                // Both branches load the same four modules; the first also reads the clock before
                // and after loading and converts the elapsed time to microseconds.
                if (level.compareTo(infoLevel) <= 0) {
                    long mark = System.nanoTime() - MonotonicClock.zeroNanos;
                    container.loadModules(modules);
                    long elapsed = DurationUtils.elapsedSince(mark);
                    ((ConcurrentHashMap) container.registry.instances).size();
                    Durations.toUnit(elapsed, TimeUnitType.MICROSECONDS);
                } else {
                    container.loadModules(modules);
                }
                return result;
            }
            case 3: {
                StateDispatcher dispatcher = (StateDispatcher) target;
                StateUpdate update = (StateUpdate) value;
                Producer dispatchOnHandler = dispatcher.dispatchOnHandler;
                DispatchRunnable pendingDispatch = dispatcher.pendingDispatch;
                // When the producer returns false, listeners run synchronously on the calling
                // thread with this update; otherwise delivery goes through the handler.
                if (!(Boolean) dispatchOnHandler.produce()) {
                    for (Function1<Object, Object> listener : dispatcher.listeners) {
                        listener.invoke(update);
                    }
                } else {
                    Handler handler = dispatcher.handlerLazy.getValue();
                    // Removing the earlier post before storing and reposting leaves at most one
                    // pending post queued, with latest holding only the most recent update.
                    handler.removeCallbacks(pendingDispatch);
                    pendingDispatch.latest.set(update);
                    handler.post(pendingDispatch);
                }
                return result;
            }
            case 4: {
                HostedFragment fragment = (OpenScreenDialogFragment) target;
                ScreenLauncher.open(fragment.requireHostActivity(), LaunchTarget.PRIMARY);
                return result;
            }
            case 5: {
                DiContainer container = (DiContainer) target;
                container.pendingResult.complete(null);
                return result;
            }
            case 6: {
                CloseOnCompletion completion = (CloseOnCompletion) target;
                completion.channel.close(null, false);
                return result;
            }
            case 7: {
                HostedFragment fragment = (ErrorActivity.ErrorFragment) target;
                Activity activity = fragment.requireHostActivity();
                // Reports cancellation to the caller before closing the host activity.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return result;
            }
            case 8: {
                SessionStoreHolder holder = (SessionStoreHolder) target;
                StoreCorruptionException exception = (StoreCorruptionException) value;
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                // Logs the corruption and returns a fresh record built from
                // sessionFactory.create(null), with its other two fields null, in place of the
                // unreadable data.
                return new SessionRecord(holder.sessionFactory.create(null), null, null);
            }
            case 9: {
                String text = (String) target;
                GeoDataExtra extra = (GeoDataExtra) value;
                // Works on parameter key 21 of the extra's sparse array, where a deleted slot
                // holds the DELETED sentinel rather than being removed.
                IntSparseArray dataMap = extra.parameters;
                int index = SortedIntArrays.binarySearch(dataMap.size, 21, dataMap.keys);
                Object deleted = IntSparseArray.DELETED;
                if (index >= 0) {
                    Object stored = dataMap.values[index];
                    if (stored != deleted) {
                        // A slot marked DELETED counts as absent, which leaves previous null.
                        previous = stored;
                    }
                }
                byte[] previousBytes = (byte[]) previous;
                if (previousBytes != null) {
                    // The old value is decoded only so that a malformed one gets logged
                    try {
                        Charset charset = Charset.forName("UTF-8");
                        new String(previousBytes, charset);
                    } catch (Exception e) {
                        if (LogPriorities.priorityOf(LogSettings.current.minLevel) <= Log.ERROR) {
                            ErrorLog.log(e, "Utils", "doBytesToString(" + previousBytes + ")");
                        }
                    }
                }
                // Key 21 is cleared before the new text is examined, so blank text leaves the
                // parameter removed; hasGarbage records that the array now holds a deleted slot.
                int removeIndex = SortedIntArrays.binarySearch(dataMap.size, 21, dataMap.keys);
                if (removeIndex >= 0) {
                    Object[] values = dataMap.values;
                    if (values[removeIndex] != deleted) {
                        values[removeIndex] = deleted;
                        dataMap.hasGarbage = true;
                    }
                }
                // Trims characters at or below space (code 32) from both ends, as String.trim
                // does; for example, "  ab " moves start to 2 and end to 3, giving "ab".
                int end = text.length() - 1;
                boolean startFound = false;
                int start = 0;
                while (start <= end) {
                    // Checks the left end until a non-blank character is found, then checks the
                    // right end.
                    boolean isWhitespace = Integer.compare(text.charAt(!startFound ? start : end), 32) <= 0;
                    if (!startFound) {
                        if (!isWhitespace) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else if (!isWhitespace) {
                        break;
                    } else {
                        end--;
                    }
                }
                String trimmed = text.subSequence(start, end + 1).toString();
                // Returns false and stores nothing when the text is empty or all blank; otherwise
                // the trimmed text is stored as bytes and true is returned.
                if (trimmed.length() == 0) {
                    isSet = false;
                } else {
                    dataMap.put(21, ByteUtils.stringToBytes(trimmed));
                }
                return isSet;
            }
            case 10: {
                Context context = (Context) target;
                DiModule module = (DiModule) value;
                // For an Application, one singleton factory serves both Application and Context;
                // any other context is bound only as Context.
                boolean isApplication = context instanceof Application;
                DefinitionKind singleton = DefinitionKind.Singleton;
                if (isApplication) {
                    ContextCreator creator = new ContextCreator(context, (byte) 0);
                    KClass<?> applicationType = Reflection.getOrCreateKotlinClass(Application.class);
                    ScopeQualifier rootQualifier = RootScope.QUALIFIER;
                    Definition definition = new Definition(rootQualifier, applicationType, null, creator, singleton);
                    SingletonFactory factory = new SingletonFactory(definition);
                    module.addFactory(factory);
                    KClass<?> contextType = Reflection.getOrCreateKotlinClass(Context.class);
                    // Context is added as a secondary type, and its key is then mapped to the same
                    // factory as the Application definition.
                    definition.secondaryTypes.add(contextType);
                    String typeKey = DefinitionKeys.keyOf(contextType);
                    // The key joins the type key, an empty middle segment and the root qualifier
                    // with colons, giving "<typeKey>::<qualifier>".
                    String mappingKey = new StringBuilder(typeKey).append(':').append("").append(':').append(rootQualifier).toString();
                    module.mappings.put(mappingKey, factory);
                } else {
                    ContextCreator creator = new ContextCreator(context, (byte) 1);
                    KClass<?> contextType = Reflection.getOrCreateKotlinClass(Context.class);
                    ScopeQualifier rootQualifier = RootScope.QUALIFIER;
                    Definition definition = new Definition(rootQualifier, contextType, null, creator, singleton);
                    module.addFactory(new SingletonFactory(definition));
                }
                return result;
            }
            case 11: {
                LoginActivity activity = (LoginActivity) target;
                LoginViewModel viewModel = activity.getViewModel();
                // Clears progress, cancels any running login job, then emits LoginCancelled; a
                // null job is skipped.
                viewModel.progress.update(false, false);
                CancellableJob loginJob = viewModel.loginJob;
                if (loginJob != null) {
                    loginJob.cancel(null);
                }
                viewModel.action.emit(LoginCancelled.INSTANCE);
                return result;
            }
            case 12:
                return ((IndexedLookup) target).lookupAt((Integer) value);
            case 13: {
                PendingRequest request = (PendingRequest) target;
                request.complete(null);
                return result;
            }
            case 14: {
                HostedFragment fragment = (LocationSettingsDialogFragment) target;
                fragment.requireHostActivity().startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
                return result;
            }
            case 15: {
                StructDescriptor descriptor = (StructDescriptor) target;
                int index = (Integer) value;
                // Formats one element as "name: typeName"; index must lie within elementNames.
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptor(index).typeName();
            }
            case 16: {
                ResultDialogFragment dialog = (ResultDialogFragment) target;
                HostActivity activity = dialog.getHostActivity();
                // The result is delivered only when the host activity implements
                // ResultHandlingActivity; otherwise nothing happens.
                if (activity instanceof ResultHandlingActivity) {
                    ((ResultHandlingActivity) activity).handleDialogResult(dialog.dialogResult);
                }
                return result;
            }
            case 17: {
                FilterSettingsScreen screen = (FilterSettingsScreen) target;
                Integer count = (Integer) value;
                FilterPreferences preferences = screen.filterPreferences;
                int cacheCount = count;
                int step = preferences.countStep();
                // Caps the count at 200 when the maximum heap is at most 16 MiB, otherwise at 500;
                // a count above the cap is clamped without rounding.
                if (cacheCount > (Runtime.getRuntime().maxMemory() <= 16777216L ? 200 : 500)) {
                    if (Runtime.getRuntime().maxMemory() <= 16777216L) {
                        cacheCount = 200;
                    } else {
                        cacheCount = 500;
                    }
                } else if (cacheCount % step != 0) {
                    cacheCount = (cacheCount / step + 1) * step;
                }
                // apply writes the preference asynchronously.
                preferences.sharedPreferences.edit().putInt("filter_count_of_caches", cacheCount).apply();
                return result;
            }
            case 18:
                return ((ValueSupplier) target).get();
            // Any caseId not listed above, including 19 and higher or negative bytes, opens the
            // secondary screen.
            default: {
                HostedFragment fragment = (OpenAlternateScreenDialogFragment) target;
                ScreenLauncher.open(fragment.requireHostActivity(), LaunchTarget.SECONDARY);
                return result;
            }
        }
    }

    public DispatchingAction(byte caseId, Object captured) {
        this.caseId = caseId;
        this.captured = captured;
    }

    /**
     * Always selects case 13, so invoking this instance completes request with null.
     */
    public DispatchingAction(PendingRequest request, RequestCallback callback) {
        this.caseId = (byte) 13;
        this.captured = request;
    }
}
