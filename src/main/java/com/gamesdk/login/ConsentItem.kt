package com.gamesdk.login

import java.io.Serializable

/** One row of a DMA consent list: a category with its services, or a service with its category. */
class ConsentItem(val id: Int, val title: String, val description: String, val detail: String) : Serializable {
    constructor(id: Int, title: String, detail: String) : this(id, title, "", detail)
}
