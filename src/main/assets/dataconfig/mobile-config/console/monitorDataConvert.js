/*
 * Monitor data convertor, run by ScriptEngine (Rhino) as
 *   new Convertor(getMonitorResponse, {step: "5m"[, subtype: "..."]}).toLineData()
 * The loader joins the lines of this file without line breaks: use block comments only and end
 * every statement with a semicolon.
 *
 * Input: the GetMonitor reply {resource_id, meter_set: [{meter_id, data: [...]}]}. A data entry is
 * either [time, value] (time in Unix seconds) or a bare value, whose time is the previous entry's
 * time plus the step. A value is a number, null (no sample) or an array of numbers (one per
 * series, e.g. [in, out] for traffic).
 *
 * Output (MonitorController.handleMeterData, UsageController.handleResponse): an array of
 * {meter_id, meter_type, unit, data: {labels: [UTC "yyyy-MM-ddTHH:mm:ss.SSSZ"], datasets: [{label, data: [values]}]}}.
 */
var STEP_SECONDS = {s: 1, m: 60, h: 3600, d: 86400};
var METER_TYPES = [["if-", "traffic"], ["eip-", "traffic"], ["vxnet-", "traffic"], ["disk-", "disk"]];
var METER_UNITS = {cpu: "%", memory: "%", traffic: "bps", disk: "Bps"};
var SERIES_NAMES = {traffic: ["traffic_in", "traffic_out"], disk: ["disk_read", "disk_write"]};

function Convertor(raw, conf) {
    this.raw = raw || {};
    this.conf = conf || {};
    this.step = Convertor.parseStep(this.conf.step);
}

Convertor.parseStep = function (step) {
    var m = /^(\d+)([smhd])$/.exec(step || "");
    return m ? parseInt(m[1], 10) * STEP_SECONDS[m[2]] : 300;
};

Convertor.pad = function (n, width) {
    var s = String(n);
    while (s.length < width) {
        s = "0" + s;
    }
    return s;
};

Convertor.formatTime = function (seconds) {
    var d = new Date(seconds * 1000);
    var p = Convertor.pad;
    return d.getUTCFullYear() + "-" + p(d.getUTCMonth() + 1, 2) + "-" + p(d.getUTCDate(), 2) + "T" +
        p(d.getUTCHours(), 2) + ":" + p(d.getUTCMinutes(), 2) + ":" + p(d.getUTCSeconds(), 2) + "." +
        p(d.getUTCMilliseconds(), 3) + "Z";
};

Convertor.meterType = function (meterId) {
    for (var i = 0; i < METER_TYPES.length; i++) {
        if (meterId.indexOf(METER_TYPES[i][0]) === 0) {
            return METER_TYPES[i][1];
        }
    }
    return meterId;
};

Convertor.isEmptyRow = function (columns, index) {
    for (var c = 0; c < columns.length; c++) {
        if (columns[c][index] !== null) {
            return false;
        }
    }
    return true;
};

Convertor.prototype.convertMeter = function (meter) {
    var meterId = String(meter.meter_id || "");
    var type = Convertor.meterType(meterId);
    var entries = meter.data || [];
    var labels = [];
    var columns = [];
    var time = 0;
    for (var i = 0; i < entries.length; i++) {
        var entry = entries[i];
        var value = entry;
        if (entry instanceof Array && entry.length === 2 && typeof entry[0] === "number" && entry[0] > 100000000) {
            time = entry[0];
            value = entry[1];
        } else {
            time += this.step;
        }
        var values = value instanceof Array ? value : [value];
        for (var c = 0; c < values.length; c++) {
            if (!columns[c]) {
                columns[c] = [];
                for (var k = 0; k < labels.length; k++) {
                    columns[c].push(null);
                }
            }
            columns[c].push(values[c] === undefined ? null : values[c]);
        }
        for (var r = values.length; r < columns.length; r++) {
            columns[r].push(null);
        }
        labels.push(Convertor.formatTime(time));
    }
    /* trailing samples missing in every series are dropped, so the last sample is a number */
    while (labels.length > 0 && Convertor.isEmptyRow(columns, labels.length - 1)) {
        labels.pop();
        for (var t = 0; t < columns.length; t++) {
            columns[t].pop();
        }
    }
    var names = SERIES_NAMES[type];
    var datasets = [];
    for (var s = 0; s < columns.length; s++) {
        var label = columns.length === 1 ? type : (names && names[s]) || (type + "_" + s);
        datasets.push({label: label, data: columns[s]});
    }
    return {
        meter_id: meterId,
        meter_type: type,
        unit: METER_UNITS[type] || "",
        data: {labels: labels, datasets: datasets}
    };
};

Convertor.prototype.toLineData = function () {
    var meters = this.raw.meter_set || [];
    var result = [];
    for (var i = 0; i < meters.length; i++) {
        result.push(this.convertMeter(meters[i]));
    }
    return result;
};
