package com.ixlavio.kinesis.models

import com.ixlavio.kinesis.constants.MenuItem

/// Handles all menuing needs
class MenuModel(
    var buttonType: MenuItem = MenuItem.No_Tag,
    var menuTitle: Int = 0,
    var menuImage: Int = 0,
    var locked: Boolean = false,
    var badged: Boolean = false
)
