package heise.model.database
