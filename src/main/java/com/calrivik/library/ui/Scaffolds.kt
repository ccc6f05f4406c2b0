/*
 * Wraps Material 3 Scaffold into the page layouts the app's screens share. A caller gets one
 * TopAppBarScrollBehavior from appBarScrollBehavior and passes it to AppScaffold, DetailScaffold
 * or LazyListScaffold. Each of these gives it to its TopAppBar and also hangs its
 * nestedScrollConnection on the scaffold, so scrolling content inside reaches the bar. AppScaffold
 * gives its content only the top and bottom inner padding, as Dp values, while LazyListScaffold
 * applies all four sides to its list itself. DetailScaffold adds a back arrow that removes the
 * last entry of a NavBackStack, and TabbedPagerScaffold drives a HorizontalPager from a navigation
 * bar.
 */
package com.calrivik.library.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calrivik.library.util.NavBackStack
import kotlinx.coroutines.launch

/** The scroll behaviour shared by the app bars: the bar stays pinned and tints while content scrolls under it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun appBarScrollBehavior(): TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

/**
 * A page with a top app bar titled [title]; [content] gets the top and bottom insets that the bar
 * leaves free.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppScaffold(
    title: String,
    backStack: NavBackStack,
    scrollBehavior: TopAppBarScrollBehavior,
    navigationIcon: @Composable () -> Unit = {},
    content: @Composable (top: Dp, bottom: Dp) -> Unit,
) {
    // The nestedScroll modifier sits on the whole Scaffold so scroll events from any scrollable
    // inside the content reach the same behaviour the TopAppBar reads; without it the bar would
    // never change its scrolled state. Start and end padding are not passed on, so content that
    // must clear side insets has to add them itself.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { TopAppBar(title = { Text(title) }, navigationIcon = navigationIcon, scrollBehavior = scrollBehavior) },
    ) { padding ->
        content(padding.calculateTopPadding(), padding.calculateBottomPadding())
    }
}

/** An [AppScaffold] whose bar has a back arrow that pops [backStack]. */
@Composable
fun DetailScaffold(
    title: String,
    backStack: NavBackStack,
    scrollBehavior: TopAppBarScrollBehavior,
    content: @Composable (top: Dp, bottom: Dp) -> Unit,
) {
    // Title, scroll behaviour and content pass straight through to AppScaffold. The click removes
    // the last entry of backStack.backend, and because that is a snapshot list, composables
    // reading the stack recompose onto the entry beneath.
    AppScaffold(title, backStack, scrollBehavior, navigationIcon = {
        IconButton(onClick = { backStack.backend.removeAt(backStack.backend.lastIndex) }) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
        }
    }, content = content)
}

/**
 * A LazyColumn filling a scaffold with a top app bar; its content padding is the scaffold's inner
 * padding plus [horizontalPadding] on both sides.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LazyListScaffold(
    title: String,
    verticalArrangement: Arrangement.Vertical,
    scrollBehavior: TopAppBarScrollBehavior,
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    horizontalPadding: Dp = 0.dp,
    content: LazyListScope.() -> Unit,
) {
    // Same nested scroll wiring as AppScaffold, plus snackbar host and floating action button
    // slots that default to empty composables, which draw nothing.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { TopAppBar(title = { Text(title) }, scrollBehavior = scrollBehavior) },
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
    ) { padding ->
        val direction = LocalLayoutDirection.current
        // The list fills the scaffold and takes the insets as contentPadding rather than as a
        // padding modifier, so items can scroll under the bars while the first and last items
        // still rest clear of them. Start and end are resolved for the current layout direction
        // and then widened by horizontalPadding. For example, a 0.dp start inset with a
        // horizontalPadding of 16.dp gives 16.dp on the start side.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = padding.calculateStartPadding(direction) + horizontalPadding,
                top = padding.calculateTopPadding(),
                end = padding.calculateEndPadding(direction) + horizontalPadding,
                bottom = padding.calculateBottomPadding(),
            ),
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}

/** One page of a [TabbedPagerScaffold]: its tab's label and icon, and its content. */
class PagerTab(val label: String, val icon: @Composable () -> Unit, val content: @Composable () -> Unit)

/** Where the tabs of a [TabbedPagerScaffold] stand; [BottomNav] is a navigation bar below the pages. */
enum class TabStyle { BottomNav }

/** A pager over [tabs], with a navigation bar whose items select its pages. */
@Composable
fun TabbedPagerScaffold(tabs: List<PagerTab>, pagerState: PagerState, tabStyle: TabStyle) {
    // The scope belongs to this composition, so a page animation started by a tap is cancelled
    // when the scaffold leaves. onClick is not a suspending context, so it cannot call
    // animateScrollToPage directly.
    val scope = rememberCoroutineScope()
    Scaffold(bottomBar = {
        NavigationBar {
            // Item index i selects page i, so tabs must be in page order and pagerState must hold
            // tabs.size pages; tabs[page] below throws for a page past the end of the list.
            tabs.forEachIndexed { index, tab ->
                NavigationBarItem(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    icon = tab.icon,
                    label = { Text(tab.label) },
                )
            }
        }
    }) { padding ->
        HorizontalPager(pagerState, Modifier.fillMaxSize().padding(padding)) { page -> tabs[page].content() }
    }
}
